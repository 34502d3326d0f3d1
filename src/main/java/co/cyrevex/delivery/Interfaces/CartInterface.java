/*
 * Cart mutation contract in which add, remove and update each take a product variant together with
 * a dispensary.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.Variant;

public interface CartInterface {
    void addToCart(Variant variant, Dispensary dispensary);
    void removeFromCart(Variant variant, Dispensary dispensary);
    void updateCart(Variant variant, Dispensary dispensary);
}
