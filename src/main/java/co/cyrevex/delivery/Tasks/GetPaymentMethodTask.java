/*
 * Fetches the available payment methods in the background by posting only the auth token. It
 * returns the parsed list or an error message to a GetPaymentMethodInterface.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.GetPaymentMethodInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.PaymentMethodModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPaymentMethodTask extends AsyncTask<String, Void, String> {

    private final String TAG = "GetPaymentMethodTask";
    private String serverResponse = null;
    private GetPaymentMethodInterface getPaymentMethodInterface;
    private ArrayList<PaymentMethodModel> listPaymentMethodModel;
    private String error = null;

    public GetPaymentMethodTask(GetPaymentMethodInterface getPaymentMethodInterface) {
        this.getPaymentMethodInterface = getPaymentMethodInterface;
    }

    @Override
    protected String doInBackground(String... params) {

        // params: 0 URL, 1 auth token.
        JSONObject params_obj = new JSONObject();
        try {
            params_obj.accumulate("auth_token", params[1]);
            serverResponse = WebClient.postRequest(params[0], params_obj);

            Util.logDServerResponse(TAG, params, params_obj, serverResponse);

            if (serverResponse != null) {
                if (serverResponse.contains("rest_error_code")) {
                    error = Parser.parseError(serverResponse);
                } else if (serverResponse.contains("Dictionary_Payment_List")) {
                    // The list is parsed only when the body contains "Dictionary_Payment_List"; a
                    // body with neither that text nor "rest_error_code" leaves both the list and
                    // error null.
                    listPaymentMethodModel = Parser.parsePaymentMethodList(serverResponse);
                }
            } else {
                error = Constants.ERROR_MESSAGE;
            }

        } catch (JSONException e) {
            // Only JSONException is turned into the generic message.
            e.printStackTrace();
            error = Constants.ERROR_MESSAGE;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // When error and the list are both null, the caller gets no payment methods and no error.
        getPaymentMethodInterface.onGetPaymentMethodResult(error, listPaymentMethodModel);
    }
}
