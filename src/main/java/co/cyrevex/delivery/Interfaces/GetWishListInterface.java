/*
 * Callback for a batch of wish-list items with a message, a total item count and a load-more flag.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.WishListItemModal;

import java.util.ArrayList;

public interface GetWishListInterface {
    void onGetWishListResponse(ArrayList<WishListItemModal> wishListItemModals, String response, int totalItems, boolean loadMore);
}
