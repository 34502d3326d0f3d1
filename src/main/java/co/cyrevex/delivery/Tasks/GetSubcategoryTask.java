/*
 * Fetches the subcategories of one category at a dispensary. It posts the auth token, the
 * dispensary id and a numeric category id, then parses the reply as a top-level JSON array of
 * SubcategoryModel. The list, or an error message, reaches a GetSubcategoryInterface on the UI
 * thread.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.GetSubcategoryInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.SubcategoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSubcategoryTask extends AsyncTask<String, Void, String> {
    private final String TAG = "GetSubcategoryTask";
    private String serverResponse = null;
    private String error = null;
    private GetSubcategoryInterface getSubcategoryInterface;
    private ArrayList<SubcategoryModel> subcategoryModelArrayList;

    public GetSubcategoryTask(GetSubcategoryInterface getSubcategoryInterface) {
        this.getSubcategoryInterface = getSubcategoryInterface;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("auth_token", params[1]);
            jsonObject.put("dispensary_id", params[2]);
            // The category id is sent as a JSON number, so params[3] must be integer text such as
            // "7"; other text throws NumberFormatException, which the JSONException handler below
            // does not catch.
            jsonObject.put("category_id", Integer.parseInt(params[3]));
            serverResponse = WebClient.postRequest(params[0], jsonObject);
            Util.logDServerResponse(TAG, params, jsonObject, serverResponse);
            if (serverResponse == null) {
                error = Constants.ERROR_MESSAGE;
            } else if (serverResponse.contains("rest_error_code")) {
                error = Parser.parseError(serverResponse);
            } else {
                // A non-error reply must be array text; an object such as {"id":1} makes the
                // JSONArray constructor throw, and the handler below reports it.
                subcategoryModelArrayList = Parser.parseSubcategory(new JSONArray(serverResponse));
            }
        } catch (JSONException e) {
            // The list stays null and the generic message is reported.
            e.printStackTrace();
            error = Constants.ERROR_MESSAGE;
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Error first, then the list, which is null whenever error is set.
        getSubcategoryInterface.onGetSubcategoryResponse(error, subcategoryModelArrayList);

    }
}
