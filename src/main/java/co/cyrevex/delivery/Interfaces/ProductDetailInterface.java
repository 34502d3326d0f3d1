/*
 * Callback delivering product detail with a response message.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.ProductDetail;

public interface ProductDetailInterface {
    void productDetailResponse(String message, ProductDetail productDetail);
}
