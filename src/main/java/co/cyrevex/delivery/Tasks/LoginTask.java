/*
 * Checks whether a phone number or an email is registered. params[2] picks the mode: "login" sends
 * the phone number, and "email" sends the email with the auth token in params[3]. The reply is
 * parsed into an ActivationModel and passed to a LoginResultInterface on the UI thread.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.LoginResultInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.ActivationModel;

import org.json.JSONObject;

/**
 * This Task checks if the input number exist in the database or not. In the case of email also check if the email in database
 */
public class LoginTask extends AsyncTask<String, Void, String>  {

    LoginResultInterface delegate;
    String server_response;
    int result_code = 0;
    /**
     * Set to the generic message on failure, but onPostExecute passes only activationModel, so a
     * failure reaches the callback as a null model.
     */
    String error = "";
    ActivationModel activationModel;

    public LoginTask(LoginResultInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            JSONObject jsonObject = new JSONObject();
            // Any other mode value sends an empty body.
            if (params[2].equals("login")) {
                jsonObject.accumulate("phone_number", params[1]);
            } else if (params[2].equals("email")) {
                jsonObject.accumulate("email", params[1]);
                jsonObject.accumulate("auth_token", params[3]);
            }
            server_response = WebClient.postRequest(params[0], jsonObject);
            Util.logDServerResponse("cyrevex.delivery", params, jsonObject, server_response);
            // Every non-null reply goes to parseLoginResult; there is no "rest_error_code" check
            // here.
            if (server_response != null) {
                activationModel = Parser.parseLoginResult(server_response);
            } else
                error = Constants.ERROR_MESSAGE;
        } catch (Exception e) {
            e.printStackTrace();
            error = Constants.ERROR_MESSAGE;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        delegate.isNumberExist(activationModel);
    }
}
