/*
 * Loads one page of wish-list items matching a search string. It posts the auth token, page
 * number, page size and search text. Items come from the parser, and the page number and last-page
 * flag are read from the same reply. All four values reach a GetWishListInterface on the UI
 * thread.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.GetWishListInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.WishListItemModal;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWishListTask extends AsyncTask<String, Void, String> {
    private final String TAG = "GetWishListTask";
    private boolean isLastPage;
    private int page;
    private String error, serverResponse;
    private GetWishListInterface anInterface;
    private ArrayList<WishListItemModal> list;

    public GetWishListTask(GetWishListInterface nInterface) {
        anInterface = nInterface;
        // The list starts empty rather than null, so a failed request still hands the callback an
        // empty list.
        list = new ArrayList<>();
    }

    @Override
    protected String doInBackground(String... params) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("auth_token", params[1]);
            // Page and limit go out as JSON numbers, so params[2] and params[3] must be integer
            // text such as "1" and "20".
            jsonObject.put("page", Integer.parseInt(params[2]));
            jsonObject.put("limit", Integer.parseInt(params[3]));
            jsonObject.put("search_string", params[4]);
            serverResponse = WebClient.postRequest(params[0], jsonObject);
            Util.logDServerResponse(TAG, params, jsonObject, serverResponse);
            if (serverResponse == null) {
                error = Constants.ERROR_MESSAGE;
            } else if (serverResponse.contains("error_code")) {
                error = Parser.parseError(serverResponse);
            } else {
                // Items are parsed first; page and last_page are then read from the root of the
                // same reply.
                list = Parser.parseWisListItems(serverResponse);
                JSONObject object = new JSONObject(serverResponse);
                page = object.getInt("page");
                isLastPage = object.getBoolean("last_page");
            }
        } catch (JSONException e) {
            // The exception is only printed and error is not set; page stays 0 and isLastPage
            // false unless they were read before the failure.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        anInterface.onGetWishListResponse(list, error, page, isLastPage);
    }
}
