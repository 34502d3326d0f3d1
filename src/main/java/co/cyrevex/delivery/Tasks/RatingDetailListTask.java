/*
 * Fetches one page of rating details for a dispensary and returns the list, an error text, the
 * page number and a last-page flag to a RatingDetailInterface delegate. doInBackground posts the
 * request and fills the fields. onPostExecute passes them to onRatingDetailResponse on the main
 * thread. Exactly one of list and error is set when a response is handled; both stay null when
 * parsing Integer.parseInt fails first.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.RatingDetailInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.RatingDetailModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingDetailListTask extends AsyncTask<String, Void, String> {
    private final String TAG = "RatingDetailListTask";
    private String serverResponse;
    private String error;
    private RatingDetailInterface ratingDetailInterface;

    // Variables for Pagination
    private ArrayList<RatingDetailModel> list;
    /**
     * Page number echoed by the server. It stays 0 and isLastPage stays false unless the response
     * contains items.
     */
    private int page;
    private boolean isLastPage;

    //constructor to get the delegate object
    public RatingDetailListTask(RatingDetailInterface delegate) {
        this.ratingDetailInterface = delegate;
    }

    @Override
    protected String doInBackground(String... params) {
        JSONObject jsonObject = new JSONObject();

        try {

            // params holds [0] the URL, [1] the auth token, [2] the dispensary id, [3] the page
            // and [4] the limit. Page and limit must be integer strings, since Integer.parseInt
            // throws NumberFormatException, which the JSONException catch below does not handle.
            jsonObject.put("auth_token", params[1]);
            jsonObject.put("dispensary_id", params[2]);
            jsonObject.put("page", Integer.parseInt(params[3]));
            jsonObject.put("limit", Integer.parseInt(params[4]));

            // POST REQUEST
            serverResponse = WebClient.postRequest(params[0], jsonObject);

            // Printing Parameters And Server Response If Logging is True.
            Util.logDServerResponse(TAG, params, jsonObject, serverResponse);

            // SAFETY CHECK
            if (serverResponse == null) {
                error = Constants.ERROR_MESSAGE;
            } else if (serverResponse.contains("rest_error_code")) {
                error = Parser.parseError(serverResponse);
            } else if (serverResponse.contains("items")) {
                // A body counts as a page only if it contains the text items. The page number and
                // last_page are then read from the same body, and either one missing throws
                // JSONException.
                list = Parser.parseRatingDetailList(serverResponse);
                JSONObject jsonObject1 = new JSONObject(serverResponse);
                page = jsonObject1.getInt("page");
                isLastPage = jsonObject1.getBoolean("last_page");
            } else {
                // A reply with neither marker is treated like no reply at all.
                error = Constants.ERROR_MESSAGE;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            error = Constants.ERROR_MESSAGE;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // DELEGATE
        ratingDetailInterface.onRatingDetailResponse(list, error, page, isLastPage);
    }
}
