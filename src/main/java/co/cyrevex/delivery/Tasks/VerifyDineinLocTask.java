/*
 * Checks a dine-in location against an outlet and passes a success flag and a show-popup flag to a
 * VerfiyDineinLocInterface. Both flags are read straight from the JSON reply, and any failure
 * reports success as false.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.VerfiyDineinLocInterface;
import co.cyrevex.delivery.Utils.WebClient;

import org.json.JSONObject;

public class VerifyDineinLocTask extends AsyncTask<String,Void,String>
{
    VerfiyDineinLocInterface delegate;
    String server_response;
    boolean show_popup;
    boolean success;

    public VerifyDineinLocTask(VerfiyDineinLocInterface delegate)
    {
        this.delegate = delegate;
    }

    /**
     * params: URL, latitude, longitude, outlet id, auth token. The numbers must parse, or the
     * catch reports failure.
     */
    @Override
    protected String doInBackground(String... params)
    {
        try
        {
            JSONObject verify_dinein_loc_post = new JSONObject();
            verify_dinein_loc_post.accumulate("latitude",Double.parseDouble(params[1]));
            verify_dinein_loc_post.accumulate("longitude",Double.parseDouble(params[2]));
            verify_dinein_loc_post.accumulate("outlet_id",Integer.parseInt(params[3]));
            verify_dinein_loc_post.put("auth_token",params[4]);
            server_response = WebClient.postRequest(params[0],verify_dinein_loc_post);
            if(server_response != null)
            {
                JSONObject jsonObject = new JSONObject(server_response);
                // show_popup is read first, so a reply without a success key can still deliver
                // show_popup true along with success false.
                show_popup = jsonObject.getBoolean("show_popup");
                success    = jsonObject.getBoolean("success");
            }else
            {
                // On a null body show_popup keeps its default of false.
                success = false;
            }

        }catch (Exception e)
        {
            e.printStackTrace();
            success = false;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s)
    {
        delegate.verifyLocStatus(success,show_popup);
    }
}
