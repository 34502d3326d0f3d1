/*
 * Callback delivering a product list with its message, a total item count passed apart from the
 * list size, and a wishlist flag.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.DispensaryFeaturedProduct;

import java.util.ArrayList;

public interface AllProductsInterface {
    void allProductsResponse(String response, ArrayList<DispensaryFeaturedProduct> products, int totalItems, boolean isMyWishlist);
}
