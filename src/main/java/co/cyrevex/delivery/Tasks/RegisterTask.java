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
 * Registers a user and hands the parsed Profile or the error to the delegate. The params are the
 * URL, first name, last name, date of birth, phone number and verification code.
 */
public class RegisterTask extends AsyncTask<String, Void, String> {
    String server_response;
    ProfileInterface profile_delegate;

    //declaring error to be returned in JSON
    String error = null;

    //Profile
    Profile user_profile;


    //constructor to get the delegate object
    public RegisterTask(ProfileInterface profile_delegate) {

        this.profile_delegate = profile_delegate;
    }


    @Override
    protected String doInBackground(String... params) {

        try {

            //building object of the request
            JSONObject jsonObject = new JSONObject();

            jsonObject.accumulate("first_name", params[1]);
            jsonObject.accumulate("last_name", params[2]);
            jsonObject.accumulate("date_of_birth", params[3]);
            jsonObject.accumulate("phone_number", params[4]);
            jsonObject.accumulate("verification_code", params[5]);

            //post the values to API
            server_response = WebClient.postRequest(params[0], jsonObject);

            //if Logging variable is true then Log server Parameters and Response
            Util.logDServerResponse("cyrevex.delivery", params, jsonObject, server_response);

            //Parsing  value to JSONObject
            if (server_response != null) {
                if (server_response.contains("rest_error_code")) {
                    //parsing error response to get error code and error message
                    error = Parser.parseError(server_response);
                    // onPostExecute ignores the returned string. The delegate reads the error
                    // field instead.
                    return error;
                } else {
                    user_profile = Parser.parseProfile(server_response);

                }

            } else {
                error = Constants.ERROR_MESSAGE;
                return error;
            }


        } catch (Exception e) {
            // An exception here leaves error null and user_profile possibly unset, so the delegate
            // can receive null for both.
            e.printStackTrace();
        }
        return null;

    }

    @Override
    protected void onPostExecute(String result) {

        profile_delegate.getProfile(user_profile, error);

    }

}
