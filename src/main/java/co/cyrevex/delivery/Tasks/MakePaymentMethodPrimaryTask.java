/*
 * Asks the server to make one saved payment profile the primary one and reports the outcome to a
 * delegate. doInBackground posts the auth token and profile id, then fills the error, success and
 * message fields. onPostExecute runs afterwards on the main thread and passes those fields to
 * makePaymentMethodPrimaryResponse.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.MakePaymentMethodPrimaryInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class MakePaymentMethodPrimaryTask extends AsyncTask<String, Void, String> {
    private final String TAG = "MakePaymentMethodPrimaryTask";
    private String serverResponse = null;
    private String error = null;
    private MakePaymentMethodPrimaryInterface makePaymentMethodPrimaryInterface;
    private boolean success;
    private String message;

    //constructor to get the delegate object
    public MakePaymentMethodPrimaryTask(MakePaymentMethodPrimaryInterface delegate) {
        this.makePaymentMethodPrimaryInterface = delegate;
    }

    @Override
    protected String doInBackground(String... params) {
        JSONObject jsonObject = new JSONObject();

        try {

            // params needs at least three entries: [0] the endpoint URL, [1] the auth token and
            // [2] the payment profile id.
            jsonObject.accumulate("auth_token", params[1]);
            jsonObject.accumulate("payment_profile_id", params[2]);

            serverResponse = WebClient.postRequest(params[0], jsonObject);

            //if Logging variable is true then Log server Parameters and Response
            Util.logDServerResponse(TAG, params, jsonObject, serverResponse);

            if (serverResponse != null) {
                // The error marker is tested first, so a body containing rest_error_code counts as
                // an error even if it also contains the word success.
                if (serverResponse.contains("rest_error_code")) {
                    error = Parser.parseError(serverResponse);
                } else {
                    // This is a raw substring test. A body with neither marker leaves error null,
                    // success false and message null, and the delegate receives exactly those
                    // values.
                    if (serverResponse.contains("success")) {
                        JSONObject responseObject = new JSONObject(serverResponse);

                        // A missing key makes getBoolean or getString throw JSONException, which
                        // the catch turns into the generic error message.
                        success = responseObject.getBoolean("success");
                        message = responseObject.getString("message");
                    }

                }
            } else {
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

        makePaymentMethodPrimaryInterface.makePaymentMethodPrimaryResponse(error, success, message);
    }
}
