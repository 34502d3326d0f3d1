/*
 * Posts the auth token and one order id in the background to get the driver's position for that
 * order. It parses the reply into a DriverTracking, which onPostExecute hands to a
 * TrackDriverInterface.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.TrackDriverInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.DriverTracking;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;

public class GetDriverPosition extends AsyncTask<String, Void ,String> {

    TrackDriverInterface delegate;
    String server_response;
    String error = null;
    LatLng position = null;
    DriverTracking driverTracking;

    public GetDriverPosition(TrackDriverInterface delegate) {
        this.delegate = delegate;
    }

    @Override
    protected String doInBackground(String... params) {

        // params: 0 URL, 1 auth token, 2 order id.
        try {
            JSONObject params_obj = new JSONObject();
            params_obj.accumulate("auth_token", params[1]);
            params_obj.accumulate("order_id", params[2]);

            server_response = WebClient.postRequest(params[0], params_obj);

            Util.logDServerResponse("cyrevex.delivery", params, params_obj, server_response);

            // error is filled on a server error or a missing response but is not passed on; the
            // delegate receives only driverTracking.
            if (server_response != null) {
                if (server_response.contains("rest_error_code")) {
                    error = Parser.parseError(server_response);
                } else {
                    driverTracking = Parser.parseDriverTracking(server_response);
                }
            } else {
                error = Constants.ERROR_MESSAGE;
            }
        } catch (Exception e)   {
            // Exceptions are only printed, leaving driverTracking null.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // driverTracking is null whenever no response came, the server reported an error or an
        // exception was thrown, so the delegate must accept null.
        delegate.trackDriver(driverTracking);
    }

}
