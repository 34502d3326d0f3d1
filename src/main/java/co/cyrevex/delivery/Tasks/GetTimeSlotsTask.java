/*
 * Requests delivery time slots by posting a caller-supplied JSON body plus the auth token. It
 * parses the reply into a DeliveryTimingModel. When that model reports no success, it also reads
 * an out-of-stock list and any updated charges from the same reply. All four results reach a
 * GetTimeSlotsInterface on the UI thread.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.GetTimeSlotsInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.DeliveryTimingModel;
import co.cyrevex.delivery.models.OutofStockModel;
import co.cyrevex.delivery.models.UpdatedChargesModel;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This Task gets the delivery time slots
 */
public class GetTimeSlotsTask extends AsyncTask<String, Void, String> {

    private GetTimeSlotsInterface getTimeSlotsInterface;
    /**
     * The caller's object is changed: the auth token is added to it. Running a second task with
     * the same object turns the key into an array, since accumulate on an existing key gives
     * "auth_token":["t","t"].
     */
    private JSONObject jsonObject;
    private String serverResponse = null;
    private DeliveryTimingModel deliveryTimingModel;
    private UpdatedChargesModel updatedChargesModel = null;
    private String error = null;
    private ArrayList<OutofStockModel> mOutofStockModel;

    public GetTimeSlotsTask(GetTimeSlotsInterface getTimeSlotsInterface,
                            JSONObject jsonObject) {

        this.getTimeSlotsInterface = getTimeSlotsInterface;
        this.jsonObject = jsonObject;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            jsonObject.accumulate("auth_token", params[1]);
            serverResponse = WebClient.postRequest(params[0], jsonObject);
            Util.logDServerResponse("cyrevex.delivery", params, jsonObject, serverResponse);
            if (serverResponse == null) {
                error = Constants.ERROR_MESSAGE;
            } else if (serverResponse.contains("rest_error_code")) {
                error = Parser.parseError(serverResponse);
            } else {
                deliveryTimingModel = Parser.parseSlotTimingDictionary(serverResponse);
                // The delivery time type is set to 1 on every parsed reply, before any other
                // check.
                deliveryTimingModel.getDetail_dictionary().setDelivery_time_type(1);
                // The out-of-stock list and charges are read only when the server marks the result
                // unsuccessful.
                if (deliveryTimingModel != null && !deliveryTimingModel.isSuccess()) {
                    // The field now holds the parsed reply instead of the request body.
                    jsonObject = new JSONObject(serverResponse);
                    if (serverResponse.contains("out_of_stock_list"))
                        mOutofStockModel = Parser.parseOutofStock(serverResponse);
                    // Any one of the three flags triggers this, but the constructor call reads all
                    // three flags and three amounts. Each key must be present; a missing one
                    // throws and is caught below, with updatedChargesModel still null.
                    if (jsonObject.has("tax_charges_updated") || jsonObject.has("platform_fee_updated") || jsonObject.has("business_charges_updated"))
                        updatedChargesModel = new UpdatedChargesModel(jsonObject.getDouble("updated_platform_fee"), jsonObject.getDouble("updated_business_charges"),
                                jsonObject.getDouble("updated_tax_charges"), jsonObject.getBoolean("tax_charges_updated"), jsonObject.getBoolean("platform_fee_updated"),
                                jsonObject.getBoolean("business_charges_updated"), deliveryTimingModel.getDetail_dictionary().getDelivery_rate_charges_actual());
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed and error is not set, so the callback can get partial
            // results with a null error.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        getTimeSlotsInterface
                .onGetTimeSlotsResponse(deliveryTimingModel,
                        error, mOutofStockModel, updatedChargesModel);
    }
}
