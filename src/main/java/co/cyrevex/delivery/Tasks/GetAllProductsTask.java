/*
 * Requests one page of products with a page size, parses the items into DispensaryFeaturedProduct
 * objects and reports them, with the server's page number and last-page flag, to
 * AllProductsInterface.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.AllProductsInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.DispensaryFeaturedProduct;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAllProductsTask extends AsyncTask<String, Void, String> {

    private ArrayList<DispensaryFeaturedProduct> mProductArrayList;
    private int page;
    private final String TAG = "GetAllProductsTask";
    private AllProductsInterface mAllProductsInterface;
    private String server_response = null;
    private String error = null;
    private boolean isLastPage = false;

    public GetAllProductsTask(AllProductsInterface allProductsInterface) {
        this.mAllProductsInterface = allProductsInterface;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("auth_token", strings[1]);
            jsonObject.accumulate("limit", Integer.parseInt(strings[2]));
            jsonObject.accumulate("page", Integer.parseInt(strings[3]));

            server_response = WebClient.postRequest(strings[0], jsonObject);
            Util.logDServerResponse("cyrevex.delivery", strings, jsonObject, server_response);

            if (server_response != null && server_response.contains("rest_error_code")) {
                error = Parser.parseError(server_response);
            } else if (server_response != null) {
                // Any non-null reply without rest_error_code is read as the products object; text
                // that is not a JSON object throws and becomes the generic error.
                JSONObject jsonObject1 = new JSONObject(server_response);
                // The list is assigned before last_page and page are read, so if either key is
                // missing the listener gets this list together with the generic error.
                mProductArrayList = Parser.parseDispensaryProducts(jsonObject1.getJSONArray("items"));
                // The items, last_page and page are required in the reply. On any error, page
                // stays 0 and isLastPage stays false.
                isLastPage = jsonObject1.getBoolean("last_page");
                page = jsonObject1.getInt("page");

            } else {
                error = Constants.ERROR_MESSAGE;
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
        // page is the value read from the reply, not the requested strings[3].
        mAllProductsInterface.allProductsResponse(error,mProductArrayList,page,isLastPage);
    }
}
