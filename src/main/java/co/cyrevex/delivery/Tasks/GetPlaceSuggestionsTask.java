/*
 * Fetches place autocomplete suggestions for a typed text on a background thread and hands them to
 * a SuggestionsResultsInterface on the UI thread. doInBackground builds a GET query from an API
 * key, the URL-encoded text in params[0] and a session token kept in the shared Constants, then
 * fills two parallel lists from the "predictions" array. onPostExecute passes both lists and the
 * error flag to the callback. The String result of doInBackground is always null and goes unused.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;
import android.util.Log;

import co.cyrevex.delivery.Interfaces.SuggestionsResultsInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.WebClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This task get the place suggestions from Google APIs
 */
public class GetPlaceSuggestionsTask extends AsyncTask<String, Void, String> {

    /**
     * Base endpoint only; the query string is appended to it, starting with "?key=".
     */
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place/autocomplete/json";
    SuggestionsResultsInterface suggestionsResultsInterface;
    String server_response = null;
    String error = null;
    /**
     * Parallel lists: entry i of resultList is the display text for the place id at entry i of
     * placeIdList. Both stay null if the request fails before parsing starts.
     */
    ArrayList resultList = null, placeIdList = null;

    public GetPlaceSuggestionsTask(SuggestionsResultsInterface suggestionsResultsInterface) {
        this.suggestionsResultsInterface = suggestionsResultsInterface;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // The token is created once and kept in a static field shared by every instance, so
            // successive searches send the same token until other code resets it.
            if (Constants.SESSION_TOKEN.equals("")) {
                Constants.SESSION_TOKEN = UUID.randomUUID().toString();
            }
            String key_param = "?key=" + Constants.PLACE_SUGGESTIONS_API_KEY;
            // Encoding keeps spaces and '&' in the typed text from breaking the query; for example
            // "12 Main & 3rd" becomes "12+Main+%26+3rd".
            String input = "&input=" + URLEncoder.encode(params[0], "utf8");
            String session_token = "&sessiontoken=" + Constants.SESSION_TOKEN;

            server_response = WebClient.getRequest(
                    PLACES_API_BASE +
                            key_param + "&language=en" + input + session_token);
            // A missing response, or one containing "rest_error_code", sets error to "error" and
            // leaves both lists null.
            if (server_response == null || server_response.contains("rest_error_code")) {

                Parser.parseError(server_response);
                error = "error";
                return null;
            }
            if (server_response == null) {

                error = "error";
                return null;
            }
            JSONObject root = new JSONObject(server_response);
            JSONArray predsJsonArray = root.getJSONArray("predictions");
            resultList = new ArrayList(predsJsonArray.length());
            placeIdList = new ArrayList(predsJsonArray.length());
            if (predsJsonArray.length() > 0) {
                Log.e("server_response", "server_response:=" + server_response);
            } else {
                Log.e("server_response", "server_response:= GOT NOT SUGGESTIONS");
            }
            for (int i = 0; i < predsJsonArray.length(); i++) {
                JSONObject jsonObject = predsJsonArray.getJSONObject(i).getJSONObject("structured_formatting");
                // The two parts are joined with '%' so one string carries both; "Main St" and
                // "Springfield" give "Main St%Springfield". Readers of resultList must split on
                // that character.
                if (jsonObject.has("secondary_text"))
                    resultList.add(jsonObject.getString("main_text") + "%" + jsonObject.getString("secondary_text"));
                else
                    resultList.add(jsonObject.getString("main_text"));
                placeIdList.add(predsJsonArray.getJSONObject(i).getString("place_id"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        suggestionsResultsInterface.getSuggestions(resultList, placeIdList, error);
    }


}
