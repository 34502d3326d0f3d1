/*
 * Fetches the driver profile for one order in the background by posting the auth token and order
 * id. It delivers the parsed DriverProfile together with any error text to a
 * DriverProfileInterface on the UI thread.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.DriverProfileInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.DriverProfile;

import org.json.JSONObject;

public class GetDriverProfileTask extends AsyncTask<String, Void ,String> {

    DriverProfileInterface profile_delegate;
    DriverProfile user_profile;
    String server_response;
    String error = null;

    public GetDriverProfileTask(DriverProfileInterface profile_delegate) {
        this.profile_delegate = profile_delegate;
    }

    @Override
    protected String doInBackground(String... params) {

        // params: 0 URL, 1 auth token, 2 order id.
        try {
            JSONObject params_obj = new JSONObject();
            params_obj.accumulate("auth_token", params[1]);
            params_obj.accumulate("order_id", params[2]);

            server_response = WebClient.postRequest(params[0], params_obj);

            Util.logDServerResponse("cyrevex.delivery", params, params_obj, server_response);

            // A null response yields the generic error, while a body containing "rest_error_code"
            // yields the server's message and leaves user_profile null.
            if (server_response != null) {
                if (server_response.contains("rest_error_code")) {
                    error = Parser.parseError(server_response);
                } else {
                    user_profile = Parser.parseDriverProfile(server_response);
                }
            } else {
                error = Constants.ERROR_MESSAGE;
            }
        } catch (Exception e)   {
            // An exception is only printed; if it comes before error is set, the delegate sees
            // both values as null.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        profile_delegate.getDriverProfile(user_profile, error);
    }

}
