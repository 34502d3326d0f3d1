/*
 * Stores a refreshed Firebase messaging token in preferences and then sends it, with the stored
 * auth token, to the server's register_fcm_token endpoint through RegisterFCMTask.
 */
package co.cyrevex.delivery.Tasks;

import android.util.Log;

import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    Prefs prefs;
    @Override
    public void onTokenRefresh() {
        // prefs is created here and sendRegistrationToServer reads it, so that method depends on
        // this line running first.
        prefs = new Prefs(MyFirebaseInstanceIDService.this);
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Logging the refresh without the token itself
        Log.e(TAG, "Refreshed token received");

        // The token is saved before the upload because sendRegistrationToServer reads it back from
        // prefs rather than taking it as a parameter.
        prefs.setValue("fcm_token", refreshedToken);

        sendRegistrationToServer();
    }

    private void sendRegistrationToServer(){
        RegisterFCMTask registrationActivity = new RegisterFCMTask();
        // If no auth_token is stored, an empty string is sent in its place.
        registrationActivity.execute(new String[] { Constants.SERVER_URL + "register_fcm_token",
                prefs.getValue("auth_token", ""),
                prefs.getValue("fcm_token", "")
        });
    }
}
