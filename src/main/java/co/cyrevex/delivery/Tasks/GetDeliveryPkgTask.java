/*
 * Fetches the available delivery packages with the auth token and passes the parsed
 * DeliveryPkgModel list, or an error message, to GetDeliveryPkgInterface.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.GetDeliveryPkgInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.DeliveryPkgModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDeliveryPkgTask extends AsyncTask<String, Void, String> {

    private GetDeliveryPkgInterface getDeliveryPkgInterface;
    private String serverResponse = null;
    private String error = null;
    private ArrayList<DeliveryPkgModel> listDeliveryPkg;

    public GetDeliveryPkgTask(GetDeliveryPkgInterface getDeliveryPkgInterface) {
        this.getDeliveryPkgInterface = getDeliveryPkgInterface;
    }

    @Override
    protected String doInBackground(String... strings) {
        JSONObject postDataParams = new JSONObject();
        try {
            postDataParams.put("auth_token", strings[1]);
            // The request runs inside the logging call's argument list; the assignment to
            // serverResponse finishes before the log call and before the checks below read it.
            Util.logDServerResponse("cyrevex.delivery", strings, postDataParams, serverResponse = WebClient.postRequest(strings[0], postDataParams));

            if (serverResponse == null) {
                error = Constants.ERROR_MESSAGE;
            } else if (serverResponse.contains("rest_error_code")) {
                error = Parser.parseError(serverResponse);
            } else if (serverResponse.contains("items")) {
                // items is looked up on the top-level object; the substring match alone does not
                // guarantee that key, and a miss throws and sets the generic error.
                listDeliveryPkg = Parser.parseDeliveryPackages(new JSONObject(serverResponse).getJSONArray("items"));
            }
        } catch (JSONException je) {
            je.printStackTrace();
            error = Constants.ERROR_MESSAGE;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        getDeliveryPkgInterface.onGetDeliveryPkgResponse(error, listDeliveryPkg);

    }
}
