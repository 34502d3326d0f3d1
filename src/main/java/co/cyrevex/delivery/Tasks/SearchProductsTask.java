/*
 * Runs a paged product search or category listing off the main thread and hands the parsed page to
 * a SearchProductsInterface. doInBackground builds the JSON request from a positional String array
 * whose later slots mean different things depending on the URL. It posts the request and stores
 * either an error or the parsed products, page number and last-page flag in fields. onPostExecute
 * reads those fields on the main thread, so a failed call delivers a message with a null list,
 * page 0 and isLastPage false.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;
import android.util.Log;

import co.cyrevex.delivery.Application.MyApplication;
import co.cyrevex.delivery.Interfaces.SearchProductsInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.FaceBookEventsLoggerHelper;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchProductsTask extends AsyncTask<String,Void,String>
{
    private String                            serverResponse = null;
    private String                            error = null;
    private SearchProductsInterface           searchProductsInterface;
    /**
     * Stays null unless the response parsed without an error; in that case the callback receives
     * null.
     */
    private ArrayList<DispensaryFeaturedProduct> dispensaryFeaturedProducts;
    private boolean                           isLastPage = false;
    /**
     * Comes from the response's page field rather than from params[4]; stays 0 when the call
     * fails.
     */
    private int                               page;
    private final String                      TAG = "SearchProductsTask";

    public SearchProductsTask(SearchProductsInterface searchProductsInterface)
    {
        this.searchProductsInterface   = searchProductsInterface;
    }

    /**
     * params holds, in order: URL, auth token, outlet or dispensary id, search text, page and
     * limit; slots 6 onward depend on the URL. Page and limit must parse as integers.
     */
    @Override
    protected String doInBackground(String... params)
    {
        try
        {
            JSONObject postObject = new JSONObject();
            postObject.accumulate("auth_token", params[1]);
            postObject.accumulate("search_string",params[3]);
            postObject.accumulate("page", Integer.parseInt(params[4]));
            postObject.accumulate("limit", Integer.parseInt(params[5]));
            // Category URLs send params[2] as business_outlet_id plus category_id from params[6];
            // any other URL sends params[2] as dispensary_id.
            if (params[0].contains("get_products_via_category"))
            {
                postObject.accumulate("business_outlet_id", params[2]);
                postObject.accumulate("category_id", params[6]);
                // Only an array of exactly ten params carries a sub-category id in params[7];
                // other lengths omit the field.
                if (params.length == 10) postObject.accumulate("sub_category_id", Integer.parseInt(params[7]));
            } else
            {
                postObject.accumulate("dispensary_id", params[2]);
            }
            // This check is independent of the branch above. A search URL reads price bounds from
            // params[6] and params[7] and the business category from params[8], e.g. {url, token,
            // "12", "tea", "1", "20", "0", "50", "3"}.
            if (params[0].contains("search_product"))
            {
                postObject.accumulate("price_range_min", Integer.parseInt(params[6]));
                postObject.accumulate("price_range_max", Integer.parseInt(params[7]));
                postObject.accumulate("business_category_id", Integer.parseInt(params[8]));
            }

            // Category requests carry their price bounds in params[8] and params[9], after the
            // sub-category slot, so they need at least ten entries.
            if (params[0].contains("get_products_via_category") && params.length >= 10 )
            {

                postObject.accumulate("price_range_min", Integer.parseInt(params[8]));
                postObject.accumulate("price_range_max", Integer.parseInt(params[9]));
            }


            serverResponse = WebClient.postRequest(params[0], postObject);

            Util.logDServerResponse(TAG,params,postObject,serverResponse);

            // The match is a substring test on the raw body, so any body mentioning error_code,
            // rest_error_code included, takes the error path without a JSON parse.
            if(serverResponse != null && serverResponse.contains("error_code"))
            {
                error = Parser.parseError(serverResponse);
            } else if(serverResponse != null)
            {
                JSONArray itemsArray = new JSONObject(serverResponse).getJSONArray("items");

                FaceBookEventsLoggerHelper faceBookEventsLoggerHelper = new FaceBookEventsLoggerHelper(MyApplication.app_context);
                // The search event is logged before the items are parsed, using the raw items JSON
                // and the search text from params[3].
                faceBookEventsLoggerHelper.logSearchEvent("searched_products_list", itemsArray.toString(), "search_products",params[3],true);

                dispensaryFeaturedProducts = Parser.parseDispensaryProducts(itemsArray);
                // A missing last_page or page key throws JSONException after
                // dispensaryFeaturedProducts is already assigned, so the callback then receives
                // both the list and Constants.ERROR_MESSAGE.
                JSONObject jsonObject      = new JSONObject(serverResponse);
                isLastPage                 = jsonObject.getBoolean("last_page");
                page                       = jsonObject.getInt("page");
            } else
            {
                error = Constants.ERROR_MESSAGE;
            }
        } catch(JSONException e)
        {
            e.printStackTrace();
            error = Constants.ERROR_MESSAGE;
            Log.e(TAG, "doInBackground: " + e.getMessage());
        }
        // The AsyncTask result is unused; outcomes travel through fields that onPostExecute reads.
        return null;
    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        searchProductsInterface.searchProductsResponse(error,dispensaryFeaturedProducts,page,isLastPage);
    }
}
