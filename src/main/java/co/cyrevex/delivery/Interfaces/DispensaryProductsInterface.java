/*
 * Callback delivering featured product groups, a total item count passed apart from the list size,
 * and a wishlist flag.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.FeaturedProducts;

import java.util.ArrayList;

public interface DispensaryProductsInterface {
    void dispensaryProductsResponse(String response, ArrayList<FeaturedProducts> featuredProducts, int totalItems, boolean isMyWishlist);
}
