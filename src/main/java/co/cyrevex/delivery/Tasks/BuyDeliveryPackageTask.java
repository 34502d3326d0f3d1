/*
 * Buys a delivery package plan with a chosen payment method and returns the purchased package
 * details to a BuyDeliveryPkgInterface. doInBackground posts the request and parses the reply into
 * fields. onPostExecute reports error, success, message and the parsed DeliveryPkgModel together.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.BuyDeliveryPkgInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.DeliveryPkgModel;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyDeliveryPackageTask extends AsyncTask<String, Void, String> {

    private BuyDeliveryPkgInterface buyDeliveryPkgInterface;
    private String serverResponse = null;
    private String error = null;
    private boolean success;
    private String message = "";
    private DeliveryPkgModel deliveryPkgModel;

    public BuyDeliveryPackageTask(BuyDeliveryPkgInterface buyDeliveryPkgInterface) {
        this.buyDeliveryPkgInterface = buyDeliveryPkgInterface;
    }

    @Override
    protected String doInBackground(String... params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth_token", params[1]);
            // params[2] must be an integer payment method id, or parseInt throws
            // NumberFormatException; params[3], the plan id, is sent as a string.
            jsonObject.put("payment_method", Integer.parseInt(params[2]));
            jsonObject.put("plan_id", params[3]);

            serverResponse = WebClient.postRequest(params[0], jsonObject);

            Util.logDServerResponse("cyrevex.delivery", params, jsonObject, serverResponse);
            if (serverResponse == null) {
                error = Constants.ERROR_MESSAGE;
            } else {
                if (serverResponse.contains("rest_error_code")) {
                    error = Parser.parseError(serverResponse);
                } else {
                    // Any response without "rest_error_code" must carry package_detail, success
                    // and message. The package is parsed first, so if package_detail is missing,
                    // success stays false and error becomes ERROR_MESSAGE.
                    JSONObject jsonObject1 = new JSONObject(serverResponse);
                    deliveryPkgModel = Parser.parseDeliveryPkg(jsonObject1.getJSONObject("package_detail"));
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
        buyDeliveryPkgInterface.onBuyDeliveryPkgResponse(error, success, message, deliveryPkgModel);
    }
}
