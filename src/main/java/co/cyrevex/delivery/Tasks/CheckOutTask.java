/*
 * Places an order from a caller-built checkout body and reports a rich result to a
 * CheckOutInterface on the main thread. The reply branches three ways: error bodies, successful
 * orders with tracking and helpline details, and refused orders that may list out-of-stock items
 * or changed charges. All outcomes are collected in fields and delivered in one checkOutResponse
 * call.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;
import android.util.Log;

import co.cyrevex.delivery.Interfaces.CheckOutInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.OutofStockModel;
import co.cyrevex.delivery.models.UpdatedChargesModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOutTask extends AsyncTask<String, Void, String> {


    private final String TAG = "CheckOutTask";

    private CheckOutInterface mCheckOutInterface;
    private JSONObject jsonObject;
    private String serverResponse = null;
    private String error = null;
    private boolean success;
    private String message = "";
    private ArrayList<OutofStockModel> mOutofStockModel;
    private boolean isCod;
    private boolean isOnlinePayment;
    private String trackingId = "";
    private String helpLine = "";
    private UpdatedChargesModel updatedChargesModel = null;

    /**
     * doInBackground adds auth_token to this same stored object, so the caller's body is changed
     * too.
     */
    public CheckOutTask(CheckOutInterface checkOutInterface, JSONObject jsonObject) {
        this.mCheckOutInterface = checkOutInterface;
        this.jsonObject = jsonObject;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            jsonObject.put("auth_token", params[1]);
            serverResponse = WebClient.postRequest(params[0], jsonObject);
            Util.logDServerResponse(TAG, params, jsonObject, serverResponse);
            // An error body always sets error through Parser.parseError. Code 6 also carries
            // message, success and payment-mode flags, so the listener may get both an error and
            // is_cod/is_online values.
            if (serverResponse != null && serverResponse.contains("rest_error_code")) {

                JSONObject jsonObject1 = new JSONObject(serverResponse);
                if (jsonObject1.getInt("rest_error_code") == 6) {
                    message = jsonObject1.getString("message");
                    success = jsonObject1.getBoolean("success");
                    isCod = jsonObject1.getBoolean("is_cod");
                    isOnlinePayment = jsonObject1.getBoolean("is_online");
                }

                error = Parser.parseError(serverResponse);
            } else if (serverResponse != null && serverResponse.contains("success")) {
                JSONObject jsonObject1 = new JSONObject(serverResponse);
                success = jsonObject1.getBoolean("success");
                // On success the tracking id is optional, and the helpline falls back to a fixed
                // number when the server omits it.
                if (success) {
                    if (jsonObject1.has("tracking_id")) {
                        trackingId = jsonObject1.getString("tracking_id");
                    }
                    if (jsonObject1.has("helpline_number")) {
                        helpLine = jsonObject1.getString("helpline_number");
                    } else {
                        helpLine = "+15555550100";
                    }
                } else {
                    // A refused checkout can report out-of-stock items and changed charges
                    // independently; the listener receives null for whichever is absent.
                    if (serverResponse.contains("out_of_stock_list")) {
                        mOutofStockModel = Parser.parseOutofStock(serverResponse);
                    }
                    // Any one of the three update flags triggers reading all six values with
                    // getDouble and getBoolean. A reply with one flag but another field missing
                    // throws JSONException and ends with ERROR_MESSAGE.
                    if (jsonObject1.has("tax_charges_updated") || jsonObject1.has("platform_fee_updated") || jsonObject1.has("business_charges_updated")) {
                        updatedChargesModel = new UpdatedChargesModel(jsonObject1.getDouble("updated_platform_fee"), jsonObject1.getDouble("updated_business_charges"), jsonObject1.getDouble("updated_tax_charges"), jsonObject1.getBoolean("tax_charges_updated"), jsonObject1.getBoolean("platform_fee_updated"), jsonObject1.getBoolean("business_charges_updated"), jsonObject1.getDouble("updated_tax_charges"));
                    }
                }

                // The server message, when present, replaces the default empty string on both
                // success and refusal.
                if (jsonObject1.has("message")) {
                    message = jsonObject1.getString("message");
                }
            } else {
                // Null responses and bodies with neither marker end here.
                error = Constants.ERROR_MESSAGE;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "doInBackground: " + e.getMessage());
            error = Constants.ERROR_MESSAGE;
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        mCheckOutInterface.checkOutResponse(error, success, message, mOutofStockModel, isCod, isOnlinePayment, updatedChargesModel, trackingId, helpLine);
    }
}
