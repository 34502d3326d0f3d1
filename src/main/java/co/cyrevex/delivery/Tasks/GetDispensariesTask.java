/*
 * Fetches a page of up to 100 dispensaries in the background, building the JSON request from
 * sixteen positional string arguments. It hands the parsed list, any error text, the response's
 * legal status and the requested business category to a DispensariesInterface. doInBackground
 * fills the fields list, error, legalStatus and businessCategoryId. onPostExecute reads them on
 * the UI thread, but passes them on only while StoreActivity.current_title is "Home".
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.DispensariesInterface;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.Dispensary;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetDispensariesTask extends AsyncTask<String, Void ,String> {

    final String TAG = "GetDispensariesTask";
    String server_response;

    DispensariesInterface delegate;
    ArrayList<Dispensary> list;
    String error = null;
    /**
     * Kept as a field so onPostExecute can report which category this response belongs to; it
     * stays 0 if parsing params[4] or anything before it throws.
     */
    private int businessCategoryId;
    /**
     * Read from the success body's "legal_status"; it stays 0 when the request fails or the server
     * returns an error.
     */
    int legalStatus;

    public GetDispensariesTask(DispensariesInterface homeInterface) {
        this.delegate = homeInterface;
    }

    @Override
    protected String doInBackground(String... params) {
        // params is positional: 0 URL, 1 auth token, 2 page, 3 city id, 4 business category id, 5
        // search text, 6 filter type, 7 and 8 latitude and longitude, 9 and 10 zip and state, 11
        // and 12 price range, 13 delivery and payment flag, 14 and 15 selected coordinates.
        // Numeric slots must parse, or the request is never sent.
        try {
            JSONObject params_obj = new JSONObject();
            params_obj.accumulate("auth_token", params[1]);
            params_obj.accumulate("page", Integer.valueOf(params[2]));
            params_obj.accumulate("limit", 100);
            params_obj.accumulate("city_id", Integer.valueOf(params[3]));
            businessCategoryId = Integer.valueOf(params[4]);
            params_obj.accumulate("business_category_id", businessCategoryId);
            params_obj.accumulate("search_string", params[5]);
            params_obj.accumulate("filter_type", Integer.parseInt(params[6]));

            // An empty latitude string leaves out both coordinates, and params[8] is then not
            // parsed at all.
            if (!params[7].isEmpty()) {
                params_obj.accumulate("latitude", Double.parseDouble(params[7]));
                params_obj.accumulate("longitude", Double.parseDouble(params[8]));
            }

            // Zip and state are sent together, and only when a zip is given.
            if (!params[9].isEmpty()) {
                params_obj.accumulate("zip", params[9]);
                params_obj.accumulate("state", params[10]);
            }

            params_obj.accumulate("price_range_min", Integer.parseInt(params[11]));
            params_obj.accumulate("price_range_max", Integer.parseInt(params[12]));
            // delivery/payment filter: 2 = both, 0 = free delivery only, 1 = online payment only, -1 = neither
            if (params[13].equals(String.valueOf(2))) {
                // Each branch sends both flags; a value other than 2, 0, 1 or -1 sends neither
                // key.
                params_obj.accumulate("is_free_delivery", true);
                params_obj.accumulate("is_online_payment", true);
            } else if (params[13].equals(String.valueOf(0))) {
                params_obj.accumulate("is_free_delivery", true);
                params_obj.accumulate("is_online_payment", false);
            } else if (params[13].equals(String.valueOf(1))) {
                params_obj.accumulate("is_free_delivery", false);
                params_obj.accumulate("is_online_payment", true);
            } else if (params[13].equals(String.valueOf(-1))) {
                params_obj.accumulate("is_free_delivery", false);
                params_obj.accumulate("is_online_payment", false);
            }
            // selected coordinates locations filter
            params_obj.accumulate("selected_latitude", Double.parseDouble(params[14]));
            params_obj.accumulate("selected_longitude", Double.parseDouble(params[15]));

            server_response = WebClient.postRequest(params[0], params_obj);

            Util.logDServerResponse(TAG, params, params_obj, server_response);

            // A null response yields the generic Constants.ERROR_MESSAGE, and a body containing
            // "rest_error_code" anywhere is treated as a server error.
            if (server_response != null) {
                if (server_response.contains("rest_error_code")) {
                    error = Parser.parseError(server_response);
                } else {
                    list = Parser.parseDispensary(server_response);
                    // The body is parsed a second time only to read "legal_status"; if that key is
                    // missing, getInt throws, leaving list set, legalStatus at 0 and error null.
                    JSONObject jsonObject = new JSONObject(server_response);
                    legalStatus = jsonObject.getInt("legal_status");
                }
            } else {
                error = Constants.ERROR_MESSAGE;
            }
        } catch (Exception e)   {
            // Any exception, including a NumberFormatException from a positional argument, is only
            // printed, so error stays null and list may stay null.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // Results that arrive after the title has moved away from "Home" are dropped without
        // calling the delegate.
        if (StoreActivity.current_title.equals("Home"))  {
            delegate.getDispensaries(list,error, legalStatus, businessCategoryId);
        }
    }
}
