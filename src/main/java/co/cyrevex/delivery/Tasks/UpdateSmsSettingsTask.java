/*
 * Turns SMS notifications on or off and reports the result through the same profileUpdated
 * callback that profile edits use. The setting is sent as a boolean, and success is true only when
 * the server reply parses as true.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.UpdateProfileInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;

import org.json.JSONObject;

public class UpdateSmsSettingsTask extends AsyncTask<String,Void,String>
{
    String error = null;
    String server_response;
    boolean success = false;
    UpdateProfileInterface delegate;

    public UpdateSmsSettingsTask(UpdateProfileInterface delegate)
    {
        this.delegate = delegate;
    }

    /**
     * params: URL, auth token, and the setting string.
     */
    @Override
    protected String doInBackground(String... params)
    {
        try
        {
            JSONObject update_profile_post = new JSONObject();
            update_profile_post.accumulate("auth_token", params[1]);

            // Only the exact, case-sensitive string yes sends true; anything else, such as Yes or
            // no, sends false.
            update_profile_post.accumulate("sms", params[2].equals("yes"));

            server_response = WebClient.postRequest(params[0],update_profile_post);

            Util.logDServerResponse("cyrevex.delivery",params,update_profile_post,server_response);

            // Error bodies and a null body both keep success false, and the parsed error text is
            // not passed on.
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
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s)
    {
        delegate.profileUpdated(success);
    }
}
