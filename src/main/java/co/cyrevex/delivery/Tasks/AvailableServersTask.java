/*
 * Fetches the list of available servers in the background and hands either the parsed list or an
 * error to an AvailableServerInterface. Exactly one of the two is non-null when the listener is
 * called.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.AvailableServerInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.AvailableServerModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class AvailableServersTask extends AsyncTask<String, Void, String> {
    private final String TAG = "AvailableServersTask";

    private AvailableServerInterface mAvailableServerInterface;
    private String serverResponse = null;
    private String error = null;
    private ArrayList<AvailableServerModel> mModelArrayList;

    public AvailableServersTask(AvailableServerInterface availableServerInterface) {
        this.mAvailableServerInterface = availableServerInterface;
    }

    @Override
    protected String doInBackground(String... params) {
        // An empty JSON object is posted; only params[0], the URL, is used.
        JSONObject jsonObject = new JSONObject();

        serverResponse = WebClient.postRequest(params[0], jsonObject);

        Util.logDServerResponse("cyrevex.delivery", params, jsonObject, serverResponse);
        // A response containing "items" is parsed as the server list, and any other non-null
        // response is treated as an error body. A null response gives ERROR_MESSAGE. The list
        // stays null on both error paths.
        if (serverResponse != null && serverResponse.contains("items"))
            mModelArrayList = Parser.parserAvailableServers(serverResponse);
        else if (serverResponse != null) error = Parser.parseError(serverResponse);
        else error = Constants.ERROR_MESSAGE;

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        mAvailableServerInterface.availableServerResponse(error, mModelArrayList);
    }
}
