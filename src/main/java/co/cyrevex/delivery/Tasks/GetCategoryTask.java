/*
 * Fetches the product categories of a dispensary within one business category and returns the
 * parsed CategoryModel list, or an error message, to GetCategoryInterface.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.GetCategoryInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.CategoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCategoryTask extends AsyncTask<String, Void, String> {
    private GetCategoryInterface getCategoryInterface;
    private ArrayList<CategoryModel> categoryModelArrayList;
    private String serverResponse = null;
    private String error = null;
    private final String TAG = "GetCategoryTask";

    public GetCategoryTask(GetCategoryInterface categoryInterface) {
        this.getCategoryInterface = categoryInterface;
    }


    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("auth_token", strings[1]);
            jsonObject.put("dispensary_id", strings[2]);
            jsonObject.put("business_category_id", strings[3]);

            serverResponse = WebClient.postRequest(strings[0], jsonObject);
            Util.logDServerResponse(TAG, strings, jsonObject, serverResponse);

            if (serverResponse == null) {
                error = Constants.ERROR_MESSAGE;
            } else if (serverResponse.contains("rest_error_code")) {
                error = Parser.parseError(serverResponse);
            } else {
                // The reply must be a top-level JSON array; an object reply without
                // rest_error_code throws JSONException and ends as the generic error with a null
                // list.
                categoryModelArrayList = Parser.parseCategory(new JSONArray(serverResponse));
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
        // On success error stays null; on any failure the list stays null, as it is assigned in
        // the last step.
        getCategoryInterface.onGetCategoryResponse(error, categoryModelArrayList);
    }
}
