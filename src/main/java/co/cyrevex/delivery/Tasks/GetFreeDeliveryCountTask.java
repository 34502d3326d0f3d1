/*
 * Posts an empty JSON body to the URL in params[0] and copies the reply's "free_delivery_count"
 * and "home_text" into the static fields Constants.FREE_DELIVERY_COUNT and Constants.LABEL. Other
 * code reads the values from there, since onPostExecute does nothing.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;

import org.json.JSONObject;

public class GetFreeDeliveryCountTask extends AsyncTask<String, Void ,String> {

    String server_response;
    String error = null;

    @Override
    protected String doInBackground(String... params) {

        try {
            JSONObject params_obj = new JSONObject();

            server_response = WebClient.postRequest(params[0], params_obj);

            Util.logDServerResponse("cyrevex.delivery", params, params_obj, server_response);

            // On a null response or an exception, the static values keep whatever they held
            // before; error is set to null on both branches and is never reported.
            if (server_response != null) {
                JSONObject jsonObject = new JSONObject(server_response);
                // If "home_text" is missing, the count is already stored while LABEL keeps its old
                // value.
                Constants.FREE_DELIVERY_COUNT = jsonObject.getInt("free_delivery_count");
                Constants.LABEL = jsonObject.getString("home_text");
                error = null;
            } else {
                error = null;
            }
        } catch (Exception e)   {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
    }
}
