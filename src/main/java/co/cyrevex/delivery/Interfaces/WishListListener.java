/*
 * Wish-list add and remove callbacks, each receiving the affected featured product.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.DispensaryFeaturedProduct;

public interface WishListListener {
    void onAddWishList(DispensaryFeaturedProduct products);
    void onRemoveWishList(DispensaryFeaturedProduct products);
}
