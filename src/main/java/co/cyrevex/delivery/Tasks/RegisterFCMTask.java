/*
 * Posts the auth token and Firebase messaging token to the URL in params[0] and only logs the
 * reply. Nothing is returned to any caller.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;
import android.util.Log;

import co.cyrevex.delivery.Utils.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFCMTask  extends AsyncTask<String, Void, String> {
    String server_response = null;
    String error = null;

    @Override
    protected String doInBackground(String... params) {
        JSONObject jsonObject = new JSONObject();

        try {

            // If building the JSON fails, the exception is only printed, and the request still
            // goes out with whatever fields were added.
            jsonObject.accumulate("auth_token", params[1]);
            jsonObject.accumulate("fcm_token", params[2]);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        server_response = WebClient.postRequest(params[0], jsonObject);

        if (server_response != null) {
            // The full server reply is written to the error log level.
            Log.e("fcm_response","fcm" + server_response);
        } else {
            Log.e("fcm_response","fcm null");
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {

    }
}
