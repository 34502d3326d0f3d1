/*
 * Handles one intent at a time on the IntentService worker thread, so the blocking Geocoder lookup
 * stays off the main thread. It reads the receiver and location extras, asks for at most one
 * address and answers the receiver exactly once. A failure reply carries an empty bundle.
 */
package co.cyrevex.delivery.Utils;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes the location in Constants.EXTRA_LOCATION and answers the ResultReceiver in
 * Constants.EXTRA_RESULT_RECEIVER: result code 1 with the android.location.Address under
 * Constants.EXTRA_ADDRESS, or code 0 when no address was found.
 */
public class FetchAddressIntentService extends IntentService {

    public static final int SUCCESS_RESULT = 1;
    public static final int FAILURE_RESULT = 0;
    private static final String TAG = "FetchAddressService";

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        ResultReceiver receiver = intent.getParcelableExtra(Constants.EXTRA_RESULT_RECEIVER);
        Location location = intent.getParcelableExtra(Constants.EXTRA_LOCATION);
        // With no receiver there is nobody to answer, so the request is dropped without a reply. A
        // missing location, by contrast, still produces FAILURE_RESULT.
        if (receiver == null) return;

        Address address = null;
        // Geocoder.isPresent is false when the device has no geocoding backend, and the request
        // then fails without a lookup.
        if (location != null && Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(this, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    address = addresses.get(0);
                }
            } catch (Exception e) {
                // I/O or service errors from the lookup are logged and fall through to the failure
                // reply.
                Log.e(TAG, "reverse geocoding failed", e);
            }
        }

        Bundle bundle = new Bundle();
        if (address != null) {
            bundle.putParcelable(Constants.EXTRA_ADDRESS, address);
            receiver.send(SUCCESS_RESULT, bundle);
        } else {
            receiver.send(FAILURE_RESULT, bundle);
        }
    }
}
