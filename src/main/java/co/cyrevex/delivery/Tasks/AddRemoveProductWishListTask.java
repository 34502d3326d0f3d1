/*
 * Adds a product to or removes it from the wish list by posting the auth token, business id and
 * product id to the URL in params[0]. It reports error, success and message to an
 * AddRemoveProductWishListInterface. The same task serves both directions; which one happens
 * depends only on the URL passed in.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.AddRemoveProductWishListInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRemoveProductWishListTask extends AsyncTask<String, Void, String> {

    private AddRemoveProductWishListInterface addRemoveProductWishListInterface;
    private String serverResponse;
    private String error;
    private boolean success;
    private String message;

    public AddRemoveProductWishListTask(AddRemoveProductWishListInterface addRemoveProductWishListInterface){
        this.addRemoveProductWishListInterface = addRemoveProductWishListInterface;
    }
    @Override
    protected String doInBackground(String... params) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("auth_token",params[1]);
            // params[2] and params[3] must be decimal integers; otherwise parseInt throws
            // NumberFormatException, which is not a JSONException.
            jsonObject.put("business_id",Integer.parseInt(params[2]));
            jsonObject.put("product_id", Integer.parseInt(params[3]));

            serverResponse = WebClient.postRequest(params[0],jsonObject);

            Util.logDServerResponse("cyrevex.delivery",params,jsonObject,serverResponse);
            // Every path except a parsed result sets error. The listener gets either an error or
            // the server's success and message; a reply with neither marker counts as an error
            // too.
            if (serverResponse != null){
                if (serverResponse.contains("rest_error_code")){
                    error = Parser.parseError(serverResponse);
                }else if (serverResponse.contains("success")){
                    JSONObject jsonObject1 = new JSONObject(serverResponse);
                    success = jsonObject1.getBoolean("success");
                    message = jsonObject1.getString("message");
                }else {
                    error = Constants.ERROR_MESSAGE;
                }
            }else {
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
        addRemoveProductWishListInterface.onAddRemoveWishListResponse(error, success, message);
    }
}
