/*
 * Loads the user profile by posting the auth token in params[1] to the URL in params[0], parses
 * the reply into a Profile and gives it, with any error message, to a ProfileInterface on the UI
 * thread.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.ProfileInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.Profile;

import org.json.JSONObject;

/**
 * This Task gets the User Profile
 */
public class GetProfileTask extends AsyncTask<String, Void, String> {

    /**
     * Both start null, so the callback receives nulls for anything the request never set.
     */
    String server_response, error = null;
    ProfileInterface profile_delegate;
    Profile user_profile;

    public GetProfileTask(ProfileInterface profile_delegate) {
        this.profile_delegate = profile_delegate;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("auth_token", params[1]);
            server_response = WebClient.postRequest(params[0], jsonObject);
            Util.logDServerResponse("cyrevex.delivery", params, jsonObject, server_response);
            // A server error ends the work early with user_profile left null.
            if (server_response != null && server_response.contains("rest_error_code")) {
                error = Parser.parseError(server_response);
                return null;
            }
            if (server_response != null) {
                user_profile = Parser.parseProfile(server_response);
            } else
                error = Constants.ERROR_MESSAGE;
        } catch (Exception e) {
            // Exceptions are only printed; error is not set here, so the callback can receive both
            // values null.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        profile_delegate.getProfile(user_profile, error);
    }
}
