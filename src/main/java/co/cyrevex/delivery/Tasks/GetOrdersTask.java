/*
 * Fetches one page of up to 10 orders of a given type in the background and passes the parsed
 * OrderListing and a message string to a GetOrdersInterface. The type is sent to the server as an
 * integer and also handed, as the original string, to Parser.parseOrders.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.GetOrdersInterface;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.OrderListing;

import org.json.JSONObject;

public class GetOrdersTask extends AsyncTask<String, Void ,String> {

    GetOrdersInterface delegate;
    String server_response = null;
    OrderListing orderListing;
    String message = null;
    /**
     * Holds the raw params[3] string for Parser.parseOrders; it stays empty if the request fails
     * before that slot is read.
     */
    String type = "";

    public GetOrdersTask(GetOrdersInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {

        // params: 0 URL, 1 auth token, 2 page, 3 order type; page and type must be integer
        // strings.
        try {
            JSONObject obj = new JSONObject();
            obj.accumulate("auth_token", params[1]);
            obj.accumulate("page", Integer.valueOf(params[2]));
            obj.accumulate("limit", 10);
            obj.accumulate("type", Integer.valueOf(params[3]));
            type = params[3];

            server_response = WebClient.postRequest(params[0], obj);

            Util.logDServerResponse("cyrevex.delivery", params, obj, server_response);

            // When the response is null nothing is set, so the delegate receives a null listing
            // and a null message.
            if (server_response != null) {

                if (server_response.contains("rest_error_code")) {
                    message = Parser.parseError(server_response);
                } else {
                    // On success, message holds the literal "error", while a server failure gives
                    // the parsed message instead, so message alone does not mark failure.
                    message = "error";
                    orderListing = Parser.parseOrders(server_response, type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            message = Constants.ERROR_MESSAGE;
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // Both branches call the delegate the same way when it is non-null, so the current title
        // does not change the outcome.
        if (StoreActivity.current_title.equals("Orders"))  {
            if (delegate != null)  {
                delegate.getOrder(orderListing,message);
            }
        } else {
            if (delegate != null) {
                delegate.getOrder(orderListing,message);
            }
        }
    }
}
