/*
 * Fetches the alert banner for a city in the background and passes either a parsed
 * AlertBannerResponseModel or an error message to AlertBannerInterface on the UI thread.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;
import android.util.Log;

import co.cyrevex.delivery.Interfaces.AlertBannerInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.AlertBannerResponseModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAlertTask extends AsyncTask<String, Void, String> {

    private String serverResponse = null;
    private String error = null;
    private AlertBannerInterface mInterface;
    private AlertBannerResponseModel alertBannerResponseModel;
    private static final String TAG = "GetAlertTask";

    public GetAlertTask(AlertBannerInterface mInterface) {
        this.mInterface = mInterface;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("auth_token", strings[1]);
            jsonObject.accumulate("city_id", Integer.parseInt(strings[2]));

            serverResponse = WebClient.postRequest(strings[0], jsonObject);
            Util.logDServerResponse(TAG, strings, jsonObject, serverResponse);

            // Checks run on the raw text in order: an error code wins even if mobile_notice also
            // appears, and a null reply or one with neither marker gets the generic message.
            if (serverResponse != null && serverResponse.contains("rest_error_code")) {
                error = Parser.parseError(serverResponse);
            } else if (serverResponse != null && serverResponse.contains("mobile_notice")) {
                alertBannerResponseModel = Parser.parseAlertNotice(serverResponse);
            } else {
                error = Constants.ERROR_MESSAGE;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "doInBackground: " + e.getMessage());
            error = Constants.ERROR_MESSAGE;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // When error is set the model stays null, since it is assigned only in the mobile_notice
        // branch and nothing after that can throw.
        mInterface.alertBannerResponse(error,alertBannerResponseModel);
    }
}
