/*
 * Asks the server to delete one saved payment profile and reports the result to a
 * RemovePaymentMethodInterface delegate. doInBackground posts the auth token and profile id and
 * stores error, success and message. onPostExecute later hands those three values to
 * onRemovePaymentMethodResult on the main thread.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.RemovePaymentMethodInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class RemovePaymentMethodTask extends AsyncTask<String, Void, String> {
    private final String TAG = "RemovePaymentMethodTask";
    private String serverResponse = null;
    private String error = null;
    private RemovePaymentMethodInterface removePaymentMethodInterface;
    private boolean success;
    private String message;

    //constructor to get the delegate object
    public RemovePaymentMethodTask(RemovePaymentMethodInterface delegate) {
        this.removePaymentMethodInterface = delegate;
    }

    @Override
    protected String doInBackground(String... params) {
        JSONObject jsonObject = new JSONObject();

        try {

            // Expects params [0] the endpoint URL, [1] the auth token and [2] the payment profile
            // id.
            jsonObject.accumulate("auth_token", params[1]);
            jsonObject.accumulate("payment_profile_id", params[2]);

            serverResponse = WebClient.postRequest(params[0], jsonObject);

            //if Logging variable is true then Log server Parameters and Response
            Util.logDServerResponse(TAG, params, jsonObject, serverResponse);

            if (serverResponse != null) {
                // Checked before the success test, so a body with rest_error_code is always
                // reported as an error.
                if (serverResponse.contains("rest_error_code")) {
                    error = Parser.parseError(serverResponse);
                } else {
                    // Substring check on the raw reply. If neither marker appears, error stays
                    // null, success stays false and message stays null.
                    if (serverResponse.contains("success")) {
                        JSONObject responseObject = new JSONObject(serverResponse);

                        // Either key missing throws JSONException, and the catch below then
                        // reports the generic error message.
                        success = responseObject.getBoolean("success");
                        message = responseObject.getString("message");
                    }

                }
            } else {
                // No reply from the server also yields the generic error message.
                error = Constants.ERROR_MESSAGE;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            error = Constants.ERROR_MESSAGE;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        removePaymentMethodInterface.onRemovePaymentMethodResult(error, success, message);

    }
}
