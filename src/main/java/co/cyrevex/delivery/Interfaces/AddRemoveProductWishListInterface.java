/*
 * Callback reporting a wish-list add or remove result with message, success flag and type.
 */
package co.cyrevex.delivery.Interfaces;

public interface AddRemoveProductWishListInterface {
    void onAddRemoveWishListResponse(String response, boolean success, String type);
}
