/*
 * Sends a new phone number for the signed-in user and returns the parsed ActivationModel to an
 * UpdatePhoneNumberInterface; the delegate gets null when there is no reply or an exception is
 * thrown.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.UpdatePhoneNumberInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.ActivationModel;

import org.json.JSONObject;

public class UpdatePhoneNumberTask extends AsyncTask<String, Void, String>
{
    String server_response;
    String message = null;
    boolean success = false;
    UpdatePhoneNumberInterface delegate;
    ActivationModel activationModel;

    public UpdatePhoneNumberTask(UpdatePhoneNumberInterface delegate)
    {
        this.delegate = delegate;
    }

    /**
     * params: URL, auth token, phone number.
     */
    @Override
    protected String doInBackground(String... params)
    {

        try
        {

            JSONObject post_json = new JSONObject();
            post_json.accumulate("auth_token", params[1]);
            post_json.accumulate("phone_number", params[2]);
            server_response = WebClient.postRequest(params[0], post_json);

            Util.logDServerResponse("cyrevex.delivery",params,post_json,server_response);

            // On a null body activationModel stays null, and that is what the delegate receives;
            // message is not passed on.
            if (server_response == null)
            {
                message = Constants.ERROR_MESSAGE;
            } else
            {
                // The reply is read with parseLoginResult, so it is parsed in the same shape as a
                // login result.
                activationModel = Parser.parseLoginResult(server_response);
            }
        } catch (Exception e)
        {
            // Exceptions are only printed, which also leaves activationModel null for the
            // callback.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s)
    {
        delegate.updatePhoneNumber(activationModel);
    }
}
