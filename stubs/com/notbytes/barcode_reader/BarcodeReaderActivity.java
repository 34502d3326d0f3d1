// Stand-in for com.notbytes.barcode_reader.BarcodeReaderActivity (barcode-reader library, not
// served by any registry). It shows the stand-in BarcodeReaderFragment (a typed code in the camera's
// place) and finishes with RESULT_OK and the scanned Barcode under KEY_CAPTURED_BARCODE.
// The app's manifest must declare it.
package com.notbytes.barcode_reader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

public class BarcodeReaderActivity extends AppCompatActivity implements BarcodeReaderFragment.BarcodeReaderListener {

    public static final String KEY_CAPTURED_BARCODE = "key_captured_barcode";
    private static final String KEY_AUTO_FOCUS = "key_auto_focus";
    private static final String KEY_USE_FLASH = "key_use_flash";

    public static Intent getLaunchIntent(Context context, boolean autoFocus, boolean useFlash) {
        Intent intent = new Intent(context, BarcodeReaderActivity.class);
        intent.putExtra(KEY_AUTO_FOCUS, autoFocus);
        intent.putExtra(KEY_USE_FLASH, useFlash);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        BarcodeReaderFragment reader = BarcodeReaderFragment.newInstance(
                getIntent().getBooleanExtra(KEY_AUTO_FOCUS, true),
                getIntent().getBooleanExtra(KEY_USE_FLASH, false));
        reader.setListener(this);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), reader).commit();
    }

    @Override
    public void onScanned(Barcode barcode) {
        Intent data = new Intent();
        data.putExtra(KEY_CAPTURED_BARCODE, barcode);
        setResult(RESULT_OK, data);
        finish();
    }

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
}
