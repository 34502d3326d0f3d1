/*
 * Updates one profile attribute, chosen by params[2], and reports a single success flag to an
 * UpdateProfileInterface. doInBackground copies that attribute's fields into the request next to
 * the auth token and posts it. success becomes true only when the reply parses as true. error is
 * computed, but only the boolean reaches the callback.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.UpdateProfileInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.Profile;

import org.json.JSONObject;

public class UpdateProfileTask extends AsyncTask<String,Void,String>
{
    String error = null;
    String server_response;
    boolean success = false;
    Profile user_profile;
    UpdateProfileInterface update_profile_delegate;

    public UpdateProfileTask(UpdateProfileInterface update_profile_delegate)
    {
        this.update_profile_delegate = update_profile_delegate;
    }

    /**
     * params: URL, auth token, attribute type, then the values that type needs, starting at
     * params[3].
     */
    @Override
    protected String doInBackground(String... params)
    {
        try
        {
            JSONObject update_profile_post = new JSONObject();
            update_profile_post.accumulate("auth_token", params[1]);
            String type = params[2];
            // Types are compared exactly. An unrecognised type still posts a request that carries
            // only the auth token.
            if(type.equals("name"))
            {
                update_profile_post.accumulate("first_name",params[3]);
                update_profile_post.accumulate("last_name",params[4]);
            }else if(type.equals("number"))
            {
                update_profile_post.accumulate("number",params[3]);
            }else if(type.equals("gender"))
            {
                update_profile_post.accumulate("gender",params[3]);
            }else if(type.equals("email"))
            {
                update_profile_post.accumulate("email",params[3]);
            }else if(type.equals("dob"))
            {
                update_profile_post.accumulate("date_of_birth",params[3]);
            }else if (type.equals("address"))
            {
                update_profile_post.accumulate("address_line1",params[3]);
                update_profile_post.accumulate("city",params[4]);
                update_profile_post.accumulate("state",params[5]);
                update_profile_post.accumulate("zip",params[6]);
                update_profile_post.accumulate("street",params[7]);
                update_profile_post.accumulate("area",params[8]);
                // Coordinates are sent as numbers. A non-numeric string throws
                // NumberFormatException, which is caught below, so no request is made and success
                // stays false.
                update_profile_post.accumulate("latitude",Double.valueOf(params[9]));
                update_profile_post.accumulate("longitude",Double.valueOf(params[10]));
                update_profile_post.accumulate("apart_no",params[11]);

            }
            server_response = WebClient.postRequest(params[0],update_profile_post);
            Util.logDServerResponse("cyrevex.delivery",params,update_profile_post,server_response);
            // Error bodies and a null body both leave success false.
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
                success = Parser.parseBooleanResponse(server_response);
            }

        }catch (Exception e)
        {
            // Any exception, including one from a params array that is too short, is printed and
            // reported as success false.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s)
    {
        update_profile_delegate.profileUpdated(success);
    }
}
