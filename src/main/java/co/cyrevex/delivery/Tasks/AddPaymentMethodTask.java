/*
 * Submits card details as a new payment method in the background and reports error, success and
 * message to an AddPaymentMethodInterface on the main thread. doInBackground builds the body from
 * positional parameters, posts it, and sorts the reply. onPostExecute passes the stored fields on.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.AddPaymentMethodInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPaymentMethodTask extends AsyncTask<String, Void, String> {
    private final String TAG = "AddPaymentMethodTask";
    private AddPaymentMethodInterface addPaymentMethodInterface;
    private boolean success;
    private String serverResponse = null;
    private String error = null;
    private String message;

    public AddPaymentMethodTask(AddPaymentMethodInterface addPaymentMethodInterface) {
        this.addPaymentMethodInterface = addPaymentMethodInterface;
    }


    @Override
    protected String doInBackground(String... params) {
        // Parameter order is URL, auth token, expiry date, card number, CVV, holder name, card
        // type; fewer than seven entries throws ArrayIndexOutOfBoundsException.
        JSONObject jsonObject = new JSONObject();
        try {
            // accumulate on a key not yet present stores the value just as put would, so each key
            // here holds a single value.
            jsonObject.accumulate("auth_token", params[1]);
            jsonObject.put("expiery_date", params[2]);
            jsonObject.accumulate("card_number", params[3]);
            jsonObject.accumulate("card_cvv", params[4]);
            jsonObject.accumulate("holder_name", params[5]);
            jsonObject.accumulate("card_type", params[6]);

            serverResponse = WebClient.postRequest(params[0], jsonObject);

            Util.logDServerResponse(TAG, params, jsonObject, serverResponse);
            if (serverResponse == null) {
                error = Constants.ERROR_MESSAGE;
            } else {
                // A body containing "rest_error_code" is decoded by Parser.parseError. One
                // containing "success" must also hold "message", or JSONException sets
                // ERROR_MESSAGE. One with neither leaves error null and success false.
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
        // error is set by a null response, a server error body or a parse failure; otherwise it is
        // null and success and message carry the result.
        addPaymentMethodInterface.onAddPaymentMethodResult(error, success, message);
    }
}
