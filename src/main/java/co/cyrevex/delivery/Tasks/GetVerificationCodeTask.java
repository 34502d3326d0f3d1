/*
 * Asks the server to send a verification SMS to the phone number in params[1] by posting it to the
 * URL in params[0]. The boolean outcome and any error message go to a
 * SendVerificationCodeInterface on the UI thread.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.SendVerificationCodeInterface;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;

import org.json.JSONObject;

/**
 * This Task sends the SMS for verification to the user device
 */
public class GetVerificationCodeTask  extends AsyncTask<String, Void, String> {

    String server_response = null;
    String error = null;
    /**
     * Stays false unless a reply without an error code is parsed.
     */
    boolean success = false;
    SendVerificationCodeInterface delegate;

    /**
     * Constructor
     * @param delegate - interface
     */
    public GetVerificationCodeTask(SendVerificationCodeInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("phone_number", params[1]);
            server_response = WebClient.postRequest(params[0], jsonObject);
            Util.logDServerResponse("cyrevex.delivery", params, jsonObject, server_response);
            // A server error reports its parsed message, and success stays false.
            if (server_response != null && server_response.contains("rest_error_code")) {
                error = Parser.parseError(server_response);
                return null;
            }
            if (server_response != null) {
                // Any other reply sets success from the parser and ends the work.
                success = Parser.parseBooleanResponse(server_response);
                return null;
            }
            // Reached only when the reply is null.
            error = Parser.parseError(server_response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        delegate.codeSent(success, error);
    }
}
