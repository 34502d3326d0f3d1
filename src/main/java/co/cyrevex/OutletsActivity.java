/*
 * Lists a business's pickup outlets and returns the user's choice to the caller. onCreate reads
 * the extras, wires the back and scan buttons and starts GetOutletTask. The task reports back
 * through getOutlets, the OutletInterface callback, which fills the list with an OutletAdapter
 * that marks outletId. A QR scan goes through CustomScannerActivity, and onActivityResult passes
 * the scanned outlet to the caller with scanned_qr set to true.
 */
package co.cyrevex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Adapters.OutletAdapter;
import co.cyrevex.delivery.CustomScannerActivity;
import co.cyrevex.delivery.Interfaces.OutletInterface;
import co.cyrevex.delivery.R;
import co.cyrevex.delivery.Tasks.GetOutletTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Outlet;

import java.util.ArrayList;

/**
 * Pickup outlet picker. Extras: "business_id", "business_alias" (for the QR scan) and "outletid"
 * (the outlet to mark). Returns RESULT_OK with "selected_outlet" and "scanned_qr": a row tap
 * returns from OutletAdapter, a scanned QR from onActivityResult.
 */
public class OutletsActivity extends AppCompatActivity implements OutletInterface {

    /**
     * Request code that onActivityResult matches to tell the scanner's reply apart from other
     * results.
     */
    private static final int RC_SCAN_OUTLET = 8;

    private RecyclerView rvOutlets;
    private ProgressBar progressBar;
    private String businessAlias;
    private int outletId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlets);

        businessAlias = getIntent().getStringExtra("business_alias");
        // Is -1 when the caller names no outlet. It is handed to OutletAdapter as the outlet to
        // mark.
        outletId = getIntent().getIntExtra("outletid", -1);

        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvScanQr = findViewById(R.id.tvScanQr);
        tvScanQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OutletsActivity.this, CustomScannerActivity.class);
                // A missing alias is sent to the scanner as an empty string rather than null.
                intent.putExtra("business_alias", businessAlias == null ? "" : businessAlias);
                startActivityForResult(intent, RC_SCAN_OUTLET);
            }
        });
        rvOutlets = findViewById(R.id.rvOutlets);
        rvOutlets.setLayoutManager(new LinearLayoutManager(this));
        progressBar = findViewById(R.id.progressBar);

        // The outlets are loaded once per creation of the screen; nothing else in this class
        // requests them again.
        exeGetOutlets();
    }

    private void exeGetOutlets() {
        // Without a connection only the toast is shown, and the progress bar stays hidden, since
        // it is turned on only when a request goes out.
        if (Util.checkInternetConnection(this)) {
            progressBar.setVisibility(View.VISIBLE);
            // The task parameters are, in order, the endpoint URL, the business_id extra (null
            // when it is absent) and the auth token read from Prefs.
            new GetOutletTask(this).execute(Constants.SERVER_URL + "get_outlets",
                    getIntent().getStringExtra("business_id"), Util.getAuthToken(new Prefs(this)));
        } else {
            Toast.makeText(this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getOutlets(ArrayList<Outlet> outlets) {
        progressBar.setVisibility(View.GONE);
        // A null list means the load failed. An empty list still gets an adapter and simply shows
        // no rows.
        if (outlets == null) {
            Toast.makeText(this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
            return;
        }
        rvOutlets.setAdapter(new OutletAdapter(outlets, outletId, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful scan that carries data is forwarded. A cancel, or any other request
        // code, goes to the super implementation and the screen stays open.
        if (requestCode == RC_SCAN_OUTLET && resultCode == RESULT_OK && data != null) {
            Intent result = new Intent();
            result.putExtra("scanned_qr", true);
            // The cast makes putExtra take its Parcelable overload. A scanner reply without
            // selected_outlet passes null through to the caller.
            result.putExtra("selected_outlet", (Outlet) data.getParcelableExtra("selected_outlet"));
            setResult(RESULT_OK, result);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
