/*
 * Loads one order's detail in the background by posting the auth token and order id. It splits the
 * reply into the driver's profile and an order listing, and passes both, with any error text, to a
 * getOrderDetailInterface.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.getOrderDetailInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.DriverProfile;
import co.cyrevex.delivery.models.OrderListing;

import org.json.JSONObject;

public class GetOrderDetailTask extends AsyncTask<String, Void ,String> {

    getOrderDetailInterface delegate;
    String server_response;
    DriverProfile driver_profile;
    OrderListing orderListing;
    String error = null;

    public GetOrderDetailTask(getOrderDetailInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {

        // params: 0 URL, 1 auth token, 2 order id.
        try {
            JSONObject params_obj = new JSONObject();
            params_obj.accumulate("auth_token", params[1]);
            params_obj.accumulate("order_id", params[2]);

            server_response = WebClient.postRequest(params[0], params_obj);

            Util.logDServerResponse("cyrevex.delivery", params, params_obj, server_response);

            if (server_response != null) {
                if (server_response.contains("rest_error_code")) {
                    error = Parser.parseError(server_response);
                } else {
                    // A success body must hold a "driver" object and an "order" array. The array
                    // goes to the parser as the "items" of a listing, and the order type is passed as empty.
                    JSONObject jsonObject = new JSONObject(server_response);
                    driver_profile = Parser.parseDriverProfile(jsonObject.getJSONObject("driver").toString());
                    // For example, an "order" array [o1, o2] is sent on to the parser as
                    // {"items":[o1,o2]}.
                    orderListing = Parser.parseOrders(new JSONObject().put("items", jsonObject.getJSONArray("order")).toString(), "");
                }
            } else {
                error = Constants.ERROR_MESSAGE;
            }
        } catch (Exception e)   {
            // Any exception sets the generic message, so a missing "driver" or "order" key is
            // still reported; driver_profile may already be set when only the order part fails.
            e.printStackTrace();
            error = Constants.ERROR_MESSAGE;
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // Called on each completion, with null results whenever no response arrived or the server
        // reported an error.
        delegate.getOrderDetail(orderListing,driver_profile,error);
    }
}
