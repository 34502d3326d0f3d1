/*
 * Fetches the server list by posting an empty JSON body to the URL in params[0], parses the reply
 * into Server objects and hands the list and any error message to a ServersInterface on the UI
 * thread.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;
import android.util.Log;

import co.cyrevex.delivery.Interfaces.ServersInterface;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.Server;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This Task gets all the servers
 */
public class GetServersTask extends AsyncTask<String, Void, String> {

    String server_response = null;
    String error = null;
    ArrayList<Server> list_servers;
    ServersInterface delegate;

    /**
     * Constructor
     * @param delegate - interface
     */
    public GetServersTask(ServersInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {
        // Only the URL matters here; the request carries an empty object.
        JSONObject jsonObject = new JSONObject();
        server_response = WebClient.postRequest(params[0], jsonObject);
        // A null reply matches neither branch, so both list_servers and error stay null.
        if (server_response != null && server_response.contains("rest_error_code")) {
            error = Parser.parseError(server_response);
        } else if (server_response != null) {
            try {
                list_servers = Parser.parserServers(server_response);
            } catch (NullPointerException e) {
                Log.e("Null pointer exception", "Add to slate local");
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        delegate.getServers(list_servers, error);
    }
}
