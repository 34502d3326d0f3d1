/*
 * Hosts PackagesFragment in this screen's container and passes the package-purchase activity
 * result down to it. The fragment is added once, and onActivityResult routes only the purchase
 * request code to it.
 */
package co.cyrevex.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import co.cyrevex.delivery.Fragments.PackagesFragment;
import co.cyrevex.delivery.Utils.Constants;

/**
 * Hosts PackagesFragment outside the home screen (opened from the cart's "Packages Available"
 * link). The purchase result (request 14) comes back to this activity and is handed to the
 * fragment, as StoreActivity does.
 */
public class PackagesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages);

        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Added only on the first creation. After a recreation the fragment manager restores the
        // existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new PackagesFragment(), "packages").commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Only this request code reaches the fragment, and only when the container holds a
        // PackagesFragment. Every other result gets the default handling.
        if (requestCode == Constants.RC_SELECT_PAYMENT_GATEWAY_BUY_PACKAGES && fragment instanceof PackagesFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
