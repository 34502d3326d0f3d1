/*
 * Callback delivering an order listing model with a message.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.OrderListing;

public interface GetOrdersInterface {
    void getOrder(OrderListing orderListing, String message);
}
