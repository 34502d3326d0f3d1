/*
 * Fetches the current Firebase messaging token and stores it in Prefs under "fcm_token". It stores
 * only when a token exists, so a null result keeps whatever value was saved before.
 */
package co.cyrevex.delivery.Services;

import android.content.Context;
import android.util.Log;

import co.cyrevex.delivery.Utils.Prefs;

import com.google.firebase.iid.FirebaseInstanceId;

public class RefreshFcmTokenService {


    private static final String TAG = "RegIntentService";
     static Prefs prefs;

    public static void refrshFcmToken(Context context) {
        prefs = new Prefs(context);
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.i(TAG, "FCM Registration Token available: " + (token != null));
        if (token != null) {
            prefs.setValue("fcm_token", token);
        }
    }
}
