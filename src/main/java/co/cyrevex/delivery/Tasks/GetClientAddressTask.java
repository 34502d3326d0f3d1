/*
 * Loads the client's saved addresses with a single auth-token request; with a listener it reports
 * the list, success flag and total count, and without one it stores the list in
 * Util.addressArrayList.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.GetClientAddressInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.Address;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetClientAddressTask extends AsyncTask<String, Void, String> {

    private String serverResponse = null;
    private String error = null;
    private GetClientAddressInterface anInterface;
    private ArrayList<Address> list;
    private int totalCount;
    private boolean success;

    public GetClientAddressTask(GetClientAddressInterface anInterface) {
        this.anInterface = anInterface;
    }

    @Override
    protected String doInBackground(String... strings) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("auth_token", strings[1]);
            serverResponse = WebClient.postRequest(strings[0], jsonObject);
            Util.logDServerResponse("GetClientAddressTask", strings, jsonObject, serverResponse);

            if (serverResponse == null) {
                error = Constants.ERROR_MESSAGE;
            } else if (serverResponse.contains("error_code")) {
                error = Parser.parseError(serverResponse);
            } else {
                // The address list is optional, but total_count and success are required; if
                // either is missing the JSONException is only printed, error stays null and the
                // global cache is not updated.
                if (serverResponse.contains("address_dictionary"))
                    list = Parser.parseAddressDictionary(serverResponse);
                JSONObject jsonObject1 = new JSONObject(serverResponse);
                totalCount = jsonObject1.getInt("total_count");
                success = jsonObject1.getBoolean("success");
                // Without a listener the addresses are cached globally instead
                if (anInterface == null) {
                    Util.addressArrayList = list;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // With a null listener no callback is made; the result is then visible only through the
        // cache set in doInBackground.
        if (anInterface != null)
            anInterface.onGetClientAddressResponse(error, list, success, totalCount);
    }
}
