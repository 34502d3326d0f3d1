/*
 * Posts a caller-built JSON body to the URL in params[0] in the background and reports the success
 * flag and server message to a HealthRecordInterface. The body arrives fully formed as JSON text
 * in params[1].
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.HealthRecordInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AddHealthRecord extends AsyncTask<String, Void, String> {
    private final String TAG = "AddPaymentMethodTask";
    private HealthRecordInterface recordInterface;
    private boolean success = false;
    private String serverResponse = null;
    private String error = null;
    private String message;

    public AddHealthRecord(HealthRecordInterface healthRecordInterface) {
        this.recordInterface = healthRecordInterface;
    }


    @Override
    protected String doInBackground(String... params) {
        try {
                // params[1] must be valid JSON text; malformed input throws JSONException before
                // any request is made and sets error.
                JSONObject jsonObject = new JSONObject(params[1]);

            serverResponse = WebClient.postRequest(params[0], jsonObject);

            Util.logDServerResponse(TAG, params, jsonObject, serverResponse);
            if (serverResponse == null) {
                error = Constants.ERROR_MESSAGE;
            } else {
                // Responses are sorted by substring: "rest_error_code" marks an error and
                // "success" marks a result. A body with neither leaves success false and message
                // null.
                if (serverResponse.contains("rest_error_code")) {
                    error = Parser.parseError(serverResponse);
                } else if (serverResponse.contains("success")) {
                    JSONObject jsonObject1 = new JSONObject(serverResponse);
                    success = jsonObject1.getBoolean("success");
                    message = jsonObject1.getString("message");
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            error = Constants.ERROR_MESSAGE;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Only success and message reach the listener, so a null response and a server error both
        // arrive as false with a null message.
        recordInterface.recordAdded(success, message);
    }
}
