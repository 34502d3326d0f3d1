/*
 * Cancels an order by posting the auth token and order id to the URL in params[0]. The outcome
 * reaches a CancelOrderInterface as a single success flag.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.CancelOrderInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelOrderTask extends AsyncTask<String, Void, String> {
    private CancelOrderInterface cancelOrderInterface;
    private String serverResponse = null;
    private String error = null;
    private boolean success;

    public CancelOrderTask(CancelOrderInterface cancelOrderInterface) {
        this.cancelOrderInterface = cancelOrderInterface;
    }

    @Override
    protected String doInBackground(String... params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("auth_token", params[1]);
            jsonObject.accumulate("order_id", params[2]);

            serverResponse = WebClient.postRequest(params[0], jsonObject);

            Util.logDServerResponse("cyrevex.delivery", params, jsonObject, serverResponse);
            if (serverResponse == null) {
                error = Constants.ERROR_MESSAGE;
            } else {
                // This check uses "error_code", which also matches bodies containing
                // "rest_error_code".
                if (serverResponse.contains("error_code")) {
                    error = Parser.parseError(serverResponse);
                } else if (serverResponse.contains("success")) {
                    JSONObject jsonObject1 = new JSONObject(serverResponse);
                    success = jsonObject1.getBoolean("success");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Only success is passed on: a null response, an error body or a parse failure all reach
        // the listener as false.
        cancelOrderInterface.onCancelOrderListener(success);
    }


}
