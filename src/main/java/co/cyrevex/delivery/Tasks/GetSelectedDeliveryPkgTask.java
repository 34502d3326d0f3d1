/*
 * Requests the user's selected delivery packages for a given time. It posts the auth token and a
 * date-time string, then parses the "items" array of the reply into SelectedDeliveryPkgModel
 * objects. The list, or an error message, reaches a GetSelectedDeliveryPkgInterface on the UI
 * thread.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.GetSelectedDeliveryPkgInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.SelectedDeliveryPkgModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSelectedDeliveryPkgTask extends AsyncTask<String, Void, String> {
    private String serverResponse = null;
    private String error = null;
    private GetSelectedDeliveryPkgInterface getSelectedDeliveryPkgInterface;
    private ArrayList<SelectedDeliveryPkgModel> listSelectedDeliveryPkgModel;

    public GetSelectedDeliveryPkgTask(GetSelectedDeliveryPkgInterface getSelectedDeliveryPkgInterface) {
        this.getSelectedDeliveryPkgInterface = getSelectedDeliveryPkgInterface;
    }

    @Override
    protected String doInBackground(String... params) {
        JSONObject jsonObject = new JSONObject();
        try {
            // params[0] is the URL, params[1] the token and params[2] the time text, sent exactly
            // as given.
            jsonObject.put("auth_token", params[1]);
            jsonObject.put("current_time_and_date", params[2]);
            serverResponse = WebClient.postRequest(params[0], jsonObject);
            Util.logDServerResponse("cyrevex.delivery", params, jsonObject, serverResponse);
            // The null check comes first so the contains calls below never run on a null reply.
            if (serverResponse == null) {
                error = Constants.ERROR_MESSAGE;
            }else if (serverResponse.contains("rest_error_code")) {
                error = Parser.parseError(serverResponse);
            } else if (serverResponse.contains("items")) {
                listSelectedDeliveryPkgModel = Parser.parseSelectedDeliveryPkg(new JSONObject(serverResponse).getJSONArray("items"));
            }
        } catch (JSONException e) {
            // A reply that mentions "items" but has no such array throws here and is reported as
            // the generic message with the list still null.
            e.printStackTrace();
            error = Constants.ERROR_MESSAGE;
        }
        return null;

    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Error comes first, then the list, which is null whenever error is set.
        getSelectedDeliveryPkgInterface.onGetSelectedDeliveryPkgResponse(error, listSelectedDeliveryPkgModel);

    }
}
