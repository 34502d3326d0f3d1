/*
 * Fetches tracking details for one order and passes the parsed TrackOrder to a
 * TrackOrderInterface. doInBackground posts the auth token and order id, then parses the body only
 * when it exists and does not contain rest_error_code.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.TrackOrderInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.TrackOrder;

import org.json.JSONObject;

public class TrackOrderTask extends AsyncTask<String,Void,String>
{
    TrackOrder trackOrder;
    TrackOrderInterface trackOrderInterface;
    String server_response = null;
    String error = null;
    public TrackOrderTask(TrackOrderInterface trackOrderInterface)
    {
        this.trackOrderInterface = trackOrderInterface;
    }

    /**
     * params: URL, auth token, order id.
     */
    @Override
    protected String doInBackground(String... params)
    {
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.accumulate("auth_token", params[1]);
            jsonObject.accumulate("order_id",params[2]);
            server_response = WebClient.postRequest(params[0],jsonObject);

            Util.logDServerResponse("cyrevex.delivery",params,jsonObject,server_response);

            // trackOrder stays null on any failure, and the callback receives only trackOrder, so
            // that null is the failure signal it sees.
            if(server_response != null && !server_response.contains("rest_error_code"))
            {
                trackOrder = Parser.parseTrackingOrder(server_response);

            }else
            {
                error = Constants.ERROR_MESSAGE;
            }
        }catch (Exception e)
        {
            // Catching every Exception also covers parser failures and a params array that is too
            // short.
            e.printStackTrace();
            error = Constants.ERROR_MESSAGE;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s)
    {
        trackOrderInterface.trackOrder(trackOrder);
    }
}
