/*
 * Posts a caller-built JSON body to a delete endpoint in the background and reports the outcome as
 * a success flag and a server message through HealthRecordInterface.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.HealthRecordInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteHealthRecord extends AsyncTask<String, Void, String> {

    private final String TAG = "AddPaymentMethodTask";
    private HealthRecordInterface recordInterface;
    private boolean success = false;
    private String serverResponse = null;
    private String error = null;
    private String message;

    public DeleteHealthRecord(HealthRecordInterface recordInterface) {
        this.recordInterface = recordInterface;
    }

    @Override
    protected String doInBackground(String... strings) {
        try {
            JSONObject postData = new JSONObject(strings[1]);

            serverResponse = WebClient.postRequest(strings[0], postData);
            Util.logDServerResponse(TAG, strings, postData, serverResponse);

            if (serverResponse != null) {
                if (serverResponse.contains("rest_error_code")) {
                    error = Parser.parseError(serverResponse);
                } else if (serverResponse.contains("success")) {
                    JSONObject jsonObject = new JSONObject(serverResponse);
                    success = jsonObject.getBoolean("success");
                    message = jsonObject.getString("message");
                }
            } else {
                error = Constants.ERROR_MESSAGE;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            error = Constants.ERROR_MESSAGE;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Only success and message reach the listener; on a null reply, an error reply or a parse
        // failure they stay false and null.
        recordInterface.recordDeleted(success, message);
    }
}
