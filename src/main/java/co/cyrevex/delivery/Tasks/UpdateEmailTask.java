/*
 * Posts an email change or an email verification code and hands the parsed ValidationModel to an
 * EmailValidationInterface. The mode in params[2] decides which fields are sent along with the
 * auth token. The callback gets null when the request or the parsing fails.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.EmailValidationInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.ValidationModel;

import org.json.JSONObject;

public class UpdateEmailTask extends AsyncTask<String, Void, String>
{
    String error = null;
    String server_response;
    EmailValidationInterface delegate;
    ValidationModel model;

    public UpdateEmailTask(EmailValidationInterface delegate)
    {
        this.delegate = delegate;
    }

    /**
     * params: URL, auth token, mode (update or validate), email, and for validate the verification
     * code.
     */
    @Override
    protected String doInBackground(String... params)
    {
        try
        {
            JSONObject quick_sign_up_post = new JSONObject();
            quick_sign_up_post.accumulate("auth_token", params[1]);
            // Both modes send the email, and only validate adds params[4]. Any other mode posts
            // the auth token alone.
            if (params[2].equals("update"))
            {
                quick_sign_up_post.accumulate("email", params[3]);
            } else if (params[2].equals("validate"))
            {
                quick_sign_up_post.accumulate("email", params[3]);
                quick_sign_up_post.accumulate("verification_code", params[4]);
            }

            server_response = WebClient.postRequest(params[0], quick_sign_up_post);

            Util.logDServerResponse("cyrevex.delivery",params,quick_sign_up_post,server_response);

            // A null body only sets error; the model stays null.
            if (server_response == null)
            {
                error = Constants.ERROR_MESSAGE;
            } else
            {
                model = Parser.parseValidation(server_response);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // The returned error arrives in onPostExecute as s, which passes on only the model.
        return error;
    }

    @Override
    protected void onPostExecute(String s)
    {
        delegate.validation(model);
    }
}
