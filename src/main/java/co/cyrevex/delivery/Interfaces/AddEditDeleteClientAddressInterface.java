/*
 * Callback carrying a client address change result: message, success flag, edit marker and address
 * id.
 */
package co.cyrevex.delivery.Interfaces;

public interface AddEditDeleteClientAddressInterface {
    void onAddEditDeleteClientAddressResponse(String response, boolean success, String edit, int adressId);
}
