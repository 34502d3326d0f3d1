/*
 * Sends an add, edit, remove or set-primary request for a client address in the background and
 * reports the outcome to an AddEditDeleteClientAddressInterface on the main thread. The action is
 * chosen by which keyword the URL in params[0] contains. That choice decides which fields go into
 * the body and how the response's message and address_id are rewritten. doInBackground fills the
 * result fields, and onPostExecute reads them.
 */
package co.cyrevex.delivery.Tasks;

import android.os.AsyncTask;

import co.cyrevex.delivery.Interfaces.AddEditDeleteClientAddressInterface;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.Utils.WebClient;
import co.cyrevex.delivery.models.Address;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEditDeleteClientAddressTask extends AsyncTask<String, Void, String> {

    private AddEditDeleteClientAddressInterface anInterface;
    private String serverResponse = null;
    private String error = null;
    private boolean success;
    private String message = "";
    private Address address;
    /**
     * Stays -1 unless the response carries address_id or a removal succeeds, so the listener can
     * tell that no id came back.
     */
    private int address_id = -1;
    public AddEditDeleteClientAddressTask(AddEditDeleteClientAddressInterface anInterface, Address address) {

        this.anInterface = anInterface;
        this.address = address;
    }


    @Override
    protected String doInBackground(String... params) {
        JSONObject jsonObject = new JSONObject();
        try {
            // params[1] is the auth token; params[0] is the endpoint URL and must contain one of
            // the action keywords.
            jsonObject.put("auth_token", params[1]);

            // Add and edit send the full address. Remove and set-primary send only the id; a URL
            // containing "remove_client_address" posts just auth_token and id.
            if (params[0].contains("add_new_client_address") || params[0].contains("edit_client_address")) {
                jsonObject.put("address_line1", address.getAddress_line1());
                jsonObject.put("city", address.getCity());
                jsonObject.put("state", address.getState());
                jsonObject.put("zip", address.getZip());
                jsonObject.put("country", address.getArea());
                jsonObject.put("latitude", address.getLatitude());
                jsonObject.put("longitude", address.getLongitude());
                jsonObject.put("place_label", address.getPlace_label());
                jsonObject.put("notes", address.getNotes());
                jsonObject.put("apart_no", address.getApart_no());
                jsonObject.put("house_building_no", address.getHouse_no());
                jsonObject.put("route", address.getRoute());
            }
            if (params[0].contains("edit_client_address") || params[0].contains("remove_client_address") || params[0].contains("set_primary_client_address")) {
                jsonObject.put("id", address.getAddress_id());
            }

            serverResponse = WebClient.postRequest(params[0], jsonObject);
            Util.logDServerResponse("AddEditDeleteClientAddressTask", params, jsonObject, serverResponse);
            if (serverResponse == null) {
                error = Constants.ERROR_MESSAGE;
            } else {

                JSONObject jsonObject1 = new JSONObject(serverResponse);
                success = jsonObject1.getBoolean("success");
                if (jsonObject1.has("message")) {
                    message = jsonObject1.getString("message");
                }
                if (jsonObject1.has("address_id")) {
                    address_id = jsonObject1.getInt("address_id");
                }

                // On success the server's message is replaced by fixed markers the caller can
                // test: "DELETED" with the local address id for removals, and "add_id_on_checkout"
                // for additions.
                if (success) {
                    if (params[0].contains("remove_client_address")) {
                        message = "DELETED";
                        address_id = address.getAddress_id();
                    } else if (params[0].contains("add_new_client_address")) {
                        message = "add_id_on_checkout";

                        // getInt throws JSONException if the field is absent; by then message is
                        // already set, while address_id keeps its earlier value.
                        address_id = jsonObject1.getInt("address_id");
                    }
                }

            }
        } catch (JSONException e) {
            // The exception is only logged, so the listener is still called with error null and
            // whatever fields were set before the failure.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        anInterface.onAddEditDeleteClientAddressResponse(error, success, message, address_id);
    }

}
