/*
 * Scans a QR code and returns the outlet it names to the calling activity. onCreate reads the
 * business_alias and fromBscan extras, and init sets the title and description for that mode and
 * wires the back and allow-access buttons. onResume and the permission callback attach the barcode
 * fragment only when camera permission is granted; otherwise a placeholder is shown. onScanned
 * reads the code as a URI, checks its alias, and finishes with RESULT_OK carrying an Outlet and
 * the code's type. Any mismatch or failure shows a toast and leaves the scanner open.
 */
package co.cyrevex.delivery;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Outlet;

import com.google.android.gms.vision.barcode.Barcode;
import com.notbytes.barcode_reader.BarcodeReaderFragment;

import java.util.List;

public class CustomScannerActivity extends AppCompatActivity implements BarcodeReaderFragment.BarcodeReaderListener {

    RelativeLayout back;
    TextView allow_access, title, desc;
    RelativeLayout camera_placeholder;
    FrameLayout fm_container;
    /**
     * An empty value makes onScanned accept whatever alias the code carries.
     */
    String business_alias = "";
    /**
     * Selects the mode: it changes the title, shows the description, and accepts codes of any
     * type.
     */
    boolean fromBscan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_scanner);
        business_alias = getIntent().getStringExtra("business_alias");
        fromBscan = getIntent().getBooleanExtra("fromBscan", false);

        init();
    }

    private void init() {

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        camera_placeholder = findViewById(R.id.camera_placeholder);
        fm_container = findViewById(R.id.fm_container);

        title = findViewById(R.id.title);
        desc = findViewById(R.id.desc);

        if(fromBscan){
            title.setText("Scan BBM powered QR");
            desc.setVisibility(View.VISIBLE);
        }else{
            title.setText("Scan Dine-in QR Code");
            desc.setVisibility(View.GONE);
        }

        allow_access = findViewById(R.id.allow_access);
        allow_access.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission outcome is handled in onRequestPermissionsResult, which reacts
                // only to request code 0.
                Util.checkCameraPermission(CustomScannerActivity.this);
            }
        });

    }

    /**
     * replace() swaps in a new fragment on each call, so repeated onResume calls do not stack
     * readers. commitAllowingStateLoss lets the transaction commit even after the activity state
     * has been saved.
     */
    private BarcodeReaderFragment attachBarcodeReaderFragment() {
        fm_container.setVisibility(View.VISIBLE);
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        BarcodeReaderFragment result = BarcodeReaderFragment.newInstance(true, false);
        result.setListener(this);
        ft.replace(R.id.fm_container, result);
        ft.commitAllowingStateLoss();
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Permission is checked again on every resume because the user can change it while the
        // screen is in the background.
        if (Util.checkCameraPermissionStatus(this)) {
            camera_placeholder.setVisibility(View.INVISIBLE);
            attachBarcodeReaderFragment();
        } else {
            camera_placeholder.setVisibility(View.VISIBLE);
            fm_container.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScanned(final Barcode barcode) {
        try {
            if (barcode.displayValue != null) {
                String uri = barcode.displayValue;
                Uri url = Uri.parse(uri);
                String name = url.getQueryParameter("alias");
                String outlet_id = url.getQueryParameter("outlet_id");
                String outlet_name = url.getQueryParameter("outletname");
                if (outlet_name == null) {
                    outlet_name = "";
                }
                outlet_name.replace("%20", " ");
                String type = url.getQueryParameter("type");
                String expected_alias = business_alias;
                // An empty expected alias takes the scanned alias, so the comparison below always
                // passes in that case.
                if (expected_alias.equals("")) {
                    expected_alias = name;
                }
                // Dine-in codes are accepted only outside fromBscan mode; in fromBscan mode a code
                // of any type passes, provided the alias matches.
                if(type.equals("dinein") && !fromBscan) {
                    if (name.equalsIgnoreCase(expected_alias)) {
                        // Integer.parseInt throws on a missing or non-numeric outlet_id, and the
                        // catch below turns that into the toast.
                        Outlet outlet = new Outlet(Integer.parseInt(outlet_id), outlet_name, null, "", name);

                        Intent intent = new Intent();
                        intent.putExtra("selected_outlet", outlet);
                        intent.putExtra("type", type);
                        // The caller receives the Outlet under "selected_outlet" and the raw type
                        // under "type".
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(CustomScannerActivity.this, "Scan a valid QR code", Toast.LENGTH_SHORT).show();
                    }
                } else if(fromBscan) {
                    if(name.equalsIgnoreCase(expected_alias)){
                        Outlet outlet = new Outlet(Integer.parseInt(outlet_id), outlet_name, null, "", name);

                        Intent intent = new Intent();
                        intent.putExtra("selected_outlet", outlet);
                        intent.putExtra("type", type);

                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(CustomScannerActivity.this, "Scan a valid QR code", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CustomScannerActivity.this, "Scan a valid QR code", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(CustomScannerActivity.this, "Scan a valid QR code", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(CustomScannerActivity.this, "Scan a valid QR code", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Multiple-code, bitmap, error and denial callbacks take no action here.
     */
    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {

    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {

    }

    @Override
    public void onScanError(String errorMessage) {

    }

    @Override
    public void onCameraPermissionDenied() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 0 is handled. If the request is denied or cancelled, the placeholder
        // stays visible.
        switch (requestCode) {
            case 0: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    camera_placeholder.setVisibility(View.INVISIBLE);
                    attachBarcodeReaderFragment();
                }
            }
            break;
        }
    }
}
