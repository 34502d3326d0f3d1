/*
 * Submits a phone verification code for the signed-in user and reports success, an error message
 * and a driver flag to a VerifyPhoneNumberInterface. error is cleared to null only when the reply
 * parses, so a non-null error marks the failure paths.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.VerifyPhoneNumberInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;

import org.json.JSONObject;

public class VerifyPhoneNumberTask extends AsyncTask<String,Void,String>
{
    int code_result         = 0;
    boolean success;
    VerifyPhoneNumberInterface delegate;
    String error ="";
    String server_response;
    private final String     TAG = "VerifyPhoneNumberTask";
    boolean is_driver;

    public VerifyPhoneNumberTask(VerifyPhoneNumberInterface delegate)
    {
        // success starts false, so every failure path reports false without having to set it.
        success        = false;
        this.delegate  = delegate;
    }

    /**
     * params: URL, auth token, phone number, verification code.
     */
    @Override
    protected String doInBackground(String... params)
    {
        try
        {
            JSONObject json_object = new JSONObject();
            json_object.accumulate("auth_token", params[1]);
            json_object.accumulate("phone_number", params[2]);
            json_object.accumulate("verification_code", params[3]);

            server_response = WebClient.postRequest(params[0], json_object);
            Util.logDServerResponse(TAG,params,json_object,server_response);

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
                // Both flags come from the same reply; is_driver keeps its default of false on
                // every failure path.
                success = Parser.parseBooleanResponse(server_response);
                is_driver = Parser.parseIsDriver(server_response);
                error = null;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            // A thrown exception also sets a message, so the callback gets an error text for this
            // case as well as for a null body.
            error = Constants.ERROR_MESSAGE;
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s)
    {
        delegate.getStatus(success,error,is_driver);
    }
}
