/*
 * Logs the user out by posting the auth token in params[1] to the URL in params[0], then reports a
 * success flag and any error message to a LogoutInterface on the UI thread.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;
import android.util.Log;

import co.cyrevex.delivery.Interfaces.LogoutInterface;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;

import org.json.JSONObject;

/**
 * This Task Logouts User
 */
public class LogoutTask extends AsyncTask<String, Void, String> {

    String server_response = null;
    boolean success = false;
    String error = null;
    LogoutInterface delegate;

    public LogoutTask(LogoutInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("auth_token", params[1]);
            server_response = WebClient.postRequest(params[0], jsonObject);
            Util.logDServerResponse("cyrevex.delivery", params, jsonObject, server_response);
            if (server_response != null && server_response.contains("rest_error_code")) {
                // Error replies are also written to the log in full before parsing.
                Log.e("Logout", "" + server_response);
                error = Parser.parseError(server_response);
                return null;
            }
            // success becomes true only when the parser says so; a null reply leaves success false
            // and error null.
            if (server_response != null) {
                success = Parser.parseBooleanResponse(server_response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        delegate.isLogout(success, error);
    }
}
