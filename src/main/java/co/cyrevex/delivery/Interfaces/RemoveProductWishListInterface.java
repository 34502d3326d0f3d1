/*
 * No-argument wish-list removal callback that carries no success flag or message.
 */
package co.cyrevex.delivery.Interfaces;

public interface RemoveProductWishListInterface {
    void onRemoveProductWishListResponse();
}
