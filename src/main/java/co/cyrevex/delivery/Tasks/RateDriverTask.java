/*
 * Sends a rating, or only the rating ids, to the server and passes the parsed validation result to
 * an EmailValidationInterface delegate. doInBackground builds and posts the request and parses the
 * reply into validationModel. onPostExecute hands that model to delegate.validation on the main
 * thread. The model is null when the server returns nothing or any step throws.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.EmailValidationInterface;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.ValidationModel;

import org.json.JSONObject;

public class RateDriverTask extends AsyncTask<String, Void, String> {
    String server_response;
    EmailValidationInterface delegate = null;

    //declaring error to be returned in JSON
    String error = null;
    ValidationModel validationModel;

    //constructor to get the delegate object
    public RateDriverTask(EmailValidationInterface delegate) {
        this.delegate = delegate;
    }


    @Override
    protected String doInBackground(String... params) {

        try {


            //building object of the request
            JSONObject jsonObject = new JSONObject();

            // Indexes used: [0] the URL, [1] the auth token, [2] rating_id as an integer string,
            // [3] the mode, [6] dispensary_rating_id, and, in rate mode, [4] rating, [5] comment
            // and [7] dispensary_rating. At least seven entries are always needed, and eight in
            // rate mode.
            jsonObject.accumulate("auth_token", params[1]);
            jsonObject.accumulate("rating_id", Integer.valueOf(params[2]));
            jsonObject.accumulate("dispensary_rating_id", params[6]);

            // Only the exact mode "rate" adds the scores. For example, [3]="rate", [4]="4.5" and
            // [7]="3" send rating 4.5 and dispensary_rating 3.0. Any other mode sends the ids
            // alone.
            if (params[3].equals("rate")) {
                jsonObject.accumulate("rating", Float.valueOf(params[4]));
                jsonObject.accumulate("dispensary_rating", Float.valueOf(params[7]));
                try {
                    jsonObject.accumulate("comment", params[5]);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            //post the values to API
            server_response = WebClient.postRequest(params[0], jsonObject);

            //if Logging variable is true then Log server Parameters and Response
            Util.logDServerResponse("cyrevex.delivery", params, jsonObject, server_response);

            if (server_response != null) {
                //parsing the validation response
                validationModel = Parser.parseValidation(server_response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    protected void onPostExecute(String result) {
        delegate.validation(validationModel);
    }
}
