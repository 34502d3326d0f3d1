/*
 * Posts the auth token and a product id to a server URL off the UI thread and returns either a
 * parsed ProductDetail or an error message to a ProductDetailInterface. params must hold the URL,
 * the token and the product id, in that order.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.ProductDetailInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.ProductDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProductDetailTask extends AsyncTask<String, Void, String> {

    private final String TAG = "ProductDetailTask";
    private String serverResponse = null;
    private String error = null;
    private ProductDetail mProductDetail;
    private ProductDetailInterface mInterface;

    public GetProductDetailTask(ProductDetailInterface i) {
        mInterface = i;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("auth_token", params[1]);
            jsonObject.accumulate("product_id", params[2]);
            // The body is {"auth_token": params[1], "product_id": params[2]}; on a fresh object
            // accumulate behaves like put.
            serverResponse = WebClient.postRequest(params[0], jsonObject);
            Util.logDServerResponse(TAG, params, jsonObject, serverResponse);
            // Three outcomes: a reply with "rest_error_code" becomes a parsed message, any other
            // reply is parsed as the detail, and no reply gets the generic
            // Constants.ERROR_MESSAGE.
            if (serverResponse != null && serverResponse.contains("rest_error_code"))
                error = Parser.parseError(serverResponse);
            else if (serverResponse != null) {
                mProductDetail = Parser.parseProductDetail(serverResponse);
            } else
                error = Constants.ERROR_MESSAGE;
        } catch (JSONException e) {
            // A JSON failure while building or parsing is reported as the generic message, and
            // mProductDetail stays null.
            e.printStackTrace();
            error = Constants.ERROR_MESSAGE;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // On success error is null; on failure the detail is normally null.
        mInterface.productDetailResponse(error, mProductDetail);
    }
}
