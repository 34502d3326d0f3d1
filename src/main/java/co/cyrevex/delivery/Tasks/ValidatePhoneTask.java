/*
 * Verifies a phone number with its code and, in signup mode, also registers a new user in the same
 * request. The parsed Profile and any error go to a ProfileInterface, and no auth token is sent.
 * On success the profile is set and error stays null. On an error body or a missing body the
 * profile stays null and error carries a message.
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

public class ValidatePhoneTask extends AsyncTask<String,Void,String>
{
    String error = null;
    String server_response;
    Profile user_profile;
    ProfileInterface profile_delegate;

    public ValidatePhoneTask(ProfileInterface profile_delegate)
    {
        this.profile_delegate = profile_delegate;
    }

    /**
     * params: URL, phone number, code, mode, and for signup the first name, last name, date of
     * birth and gender in params[4] to params[7]. params[3] must be present in every mode.
     */
    @Override
    protected String doInBackground(String... params)
    {
        try
        {
            JSONObject sign_up_post = new JSONObject();
            sign_up_post.accumulate("phone_number", params[1]);
            sign_up_post.accumulate("verification_code", params[2]);
            if(params[3].equals("signup"))
            {
                // register_new is set only for signup; other modes send just the phone number and
                // code.
                sign_up_post.accumulate("register_new",true);
                sign_up_post.accumulate("first_name",params[4]);
                sign_up_post.accumulate("last_name",params[5]);
                sign_up_post.accumulate("date_of_birth",params[6]);
                sign_up_post.accumulate("gender",params[7]);
            }
            server_response = WebClient.postRequest(params[0],sign_up_post);
            Util.logDServerResponse("cyrevex.delivery",params,sign_up_post,server_response);
            if(server_response != null && server_response.contains("rest_error_code"))
            {
                error = Parser.parseError(server_response);
            }
            else if(server_response == null)
            {
                error = Constants.ERROR_MESSAGE;
            }
            else
            {
                user_profile = Parser.parseProfile(server_response);
            }

        }catch (Exception e)
        {
            // A thrown exception leaves both user_profile and error null, so the callback then
            // receives two nulls.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s)
    {
        profile_delegate.getProfile(user_profile,error);
    }
}
