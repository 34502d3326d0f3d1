/*
 * Posts just the auth token in the background to learn whether a rating is pending. It passes the
 * parsed PendingRating or the server's error text to a GetPendingRatingInterface.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.GetPendingRatingInterface;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.PendingRating;

import org.json.JSONObject;

public class GetPendingRatingTask extends AsyncTask<String, Void ,String> {

    GetPendingRatingInterface delegate;
    String server_response = null;
    PendingRating pendingRating;
    String error = null;
    String type = "";

    public GetPendingRatingTask(GetPendingRatingInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {
        try {

            // params: 0 URL, 1 auth token.
            JSONObject obj = new JSONObject();
            obj.accumulate("auth_token", params[1]);
            server_response = WebClient.postRequest(params[0], obj);

            Util.logDServerResponse("cyrevex.delivery", params, obj, server_response);

            // A null response matches neither branch, so the delegate receives two nulls for that
            // request.
            if (server_response != null && server_response.contains("rest_error_code")) {
                error = Parser.parseError(server_response);
            } else if (server_response != null) {
                pendingRating = Parser.parsePendingRating(server_response);
                error = null;
            }

        } catch (Exception e) {
            // Exceptions are only printed, leaving pendingRating null and error at whatever it
            // held.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // The result comes first and the error second, the reverse of several other callbacks
        // here.
        delegate.isRatingPending(pendingRating, error);
    }
}
