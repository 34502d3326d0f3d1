/*
 * Posts a business id and auth token in the background, parses the reply into a list of Outlet
 * objects and hands the list to an OutletInterface on the UI thread.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.OutletInterface;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.Outlet;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetOutletTask extends AsyncTask<String, Void ,String> {

    OutletInterface delegate;
    String server_response;
    ArrayList<Outlet> outlets;

    public GetOutletTask(OutletInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {
        try {

            // params: 0 URL, 1 business id as an integer string, 2 auth token.
            JSONObject params_obj = new JSONObject();
            params_obj.accumulate("business_id", Integer.parseInt(params[1]));
            params_obj.accumulate("auth_token", params[2]);

            server_response = WebClient.postRequest(params[0], params_obj);

            // No error text is kept: a null response or any exception leaves outlets null, and the
            // delegate gets it as is.
            if (server_response != null) {
                outlets = Parser.parseOutlets(server_response);
            }
        } catch (Exception e)   {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        delegate.getOutlets(outlets);
    }
}
