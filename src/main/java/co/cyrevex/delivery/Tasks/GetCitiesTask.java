/*
 * Looks up cities matching a zip code in the background and hands the parsed MatchedCities and the
 * raw reply text to GetCitiesInterface.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.GetCitiesInterface;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.City;
import co.cyrevex.delivery.models.MatchedCities;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetCitiesTask extends AsyncTask<String, Void, String> {
    String server_response;
    String error = null;
    GetCitiesInterface delegate;
    MatchedCities matchedCities;
    ArrayList<City> cityArrayList;
    
    public GetCitiesTask(GetCitiesInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("auth_token", strings[1]);
            jsonObject.accumulate("zip", strings[2]);

            server_response = WebClient.postRequest(strings[0], jsonObject);
            Util.logDServerResponse("cyrevex.delivery", strings, jsonObject, server_response);

            if (server_response != null) {
                matchedCities = Parser.parseCityList(server_response);
            } else {
                error = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // The raw server_response is passed as well; it is null when the request returned nothing.
        delegate.getCitites(matchedCities,server_response);
    }
}
