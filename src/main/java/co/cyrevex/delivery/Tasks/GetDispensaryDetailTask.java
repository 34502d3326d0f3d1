/*
 * Loads one dispensary's detail in the background by posting its id, outlet, city, business
 * category and the current day with the auth token. It then passes either the parsed
 * DispensaryDetail or an error message to a DispensaryDetailInterface on the UI thread, carrying
 * both through the fields mDispensaryDetail and error.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.DispensaryDetailInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.DispensaryDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDispensaryDetailTask extends AsyncTask<String, Void, String> {

    private final String TAG = "DispensaryDetailTask";
    private String serverResponse = null;
    private DispensaryDetail mDispensaryDetail;
    private DispensaryDetailInterface mInterface;
    private String error = null;


    public GetDispensaryDetailTask(DispensaryDetailInterface dispensaryDetailInterface) {
        this.mInterface = dispensaryDetailInterface;
    }

    @Override
    protected String doInBackground(String... params) {

        // params: 0 URL, 1 auth token, 2 dispensary id, 3 current day, 4 city id, 5 outlet id, 6
        // business category id; slots 3, 4 and 6 must be integer strings.
        try {

            JSONObject params_obj = new JSONObject();
            params_obj.accumulate("auth_token", params[1]);
            params_obj.accumulate("dispensary_id", params[2]);
            params_obj.accumulate("current_day", Integer.parseInt(params[3]));
            params_obj.accumulate("city_id", Integer.parseInt(params[4]));
            params_obj.accumulate("outlet_id", params[5]);
            params_obj.accumulate("business_category_id", Integer.parseInt(params[6]));

            serverResponse = WebClient.postRequest(params[0], params_obj);

            Util.logDServerResponse(TAG, params, params_obj, serverResponse);

            // On these paths either error or mDispensaryDetail is filled: server error text, the
            // parsed detail, or the generic message when there is no response.
            if (serverResponse != null) {
                if (serverResponse.contains("rest_error_code")) {
                    error = Parser.parseError(serverResponse);
                } else {
                    mDispensaryDetail = Parser.parseDispensaryDetail(serverResponse);
                }
            } else {
                error = Constants.ERROR_MESSAGE;
            }

        } catch (JSONException e) {
            // Only JSONException is caught here and turned into the generic message; other
            // exceptions are not caught in this method.
            e.printStackTrace();
            error = Constants.ERROR_MESSAGE;
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {

        super.onPostExecute(s);

        // The delegate is called whether or not the request succeeded, with a null detail whenever
        // error was set.
        mInterface.dispensaryDetailResponse(error, mDispensaryDetail);
    }
}
