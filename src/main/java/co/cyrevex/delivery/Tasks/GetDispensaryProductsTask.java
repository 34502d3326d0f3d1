/*
 * Fetches one page of a dispensary's products in the background and reports them, with the page
 * number and a last-page flag, to a DispensaryProductsInterface. The isFeatured flag given at
 * construction chooses between two request shapes. One asks for featured products by dispensary
 * and business category; the other asks for an outlet's products filtered by category and search
 * text. doInBackground stores the list, page, flag and error in fields, and onPostExecute hands
 * all four to the delegate.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;
import android.util.Log;

import co.cyrevex.delivery.Interfaces.DispensaryProductsInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.FeaturedProducts;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDispensaryProductsTask extends AsyncTask<String, Void, String> {

    private final String TAG = "DispensaryProductsTask";
    private String server_response = null;
    private DispensaryProductsInterface mDispensaryProductsInterface;
    private ArrayList<FeaturedProducts> mFeaturedProducts;
    /**
     * Taken from the response's "page", so the caller learns which page arrived; it stays 0 when
     * the request fails.
     */
    private int page;
    /**
     * Set from "last_page"; it stays false on any failure.
     */
    private boolean isLastPage = false;
    private String error = null;
    private boolean isFeatured;

    public GetDispensaryProductsTask(DispensaryProductsInterface dispensaryProductsInterface, boolean isFeatured) {
        this.mDispensaryProductsInterface = dispensaryProductsInterface;
        this.isFeatured = isFeatured;
    }

    @Override
    protected String doInBackground(String... params) {

        try {

            // params: 0 URL, 1 auth token, 2 limit, 3 page; for featured requests 4 is the
            // dispensary id and 5 the business category id; otherwise 4 is the outlet id, 5 the
            // category id and 6 the search text.
            JSONObject paramsObject = new JSONObject();
            paramsObject.accumulate("auth_token", params[1]);
            paramsObject.accumulate("limit", Integer.parseInt(params[2]));
            paramsObject.accumulate("page", Integer.parseInt(params[3]));
            // is_featured is sent in both branches, with the same value that chose the branch.
            if (isFeatured) {
                paramsObject.accumulate("dispensary_id", params[4]);
                paramsObject.accumulate("business_category_id", Integer.parseInt(params[5]));
                paramsObject.accumulate("is_featured", isFeatured);
            } else {
                paramsObject.accumulate("business_outlet_id", params[4]);
                paramsObject.accumulate("is_featured", isFeatured);
                paramsObject.accumulate("category_id", params[5]);
                paramsObject.accumulate("search_string", params[6]);
            }

            server_response = WebClient.postRequest(params[0], paramsObject);

            Util.logDServerResponse(TAG, params, paramsObject, server_response);

            if (server_response != null) {
                if (server_response.contains("rest_error_code")) {
                    error = Parser.parseError(server_response);
                } else if (server_response.contains("items")) {
                    // Reached only when the body lacks "rest_error_code" but contains "items"; any
                    // other body becomes the generic error.
                    mFeaturedProducts = Parser.parseFeaturedProducts(server_response);

                    // page and last_page come from the same body; a missing key throws
                    // JSONException, which sets the generic error while mFeaturedProducts keeps
                    // the list already parsed.
                    JSONObject jsonObject = new JSONObject(server_response);
                    isLastPage = jsonObject.getBoolean("last_page");
                    page = jsonObject.getInt("page");
                } else {
                    error = Constants.ERROR_MESSAGE;
                }
            } else {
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

        // Callers should check error first, since the list can be non-null even when error is set.
        mDispensaryProductsInterface.dispensaryProductsResponse(error, mFeaturedProducts, page, isLastPage);
    }
}
