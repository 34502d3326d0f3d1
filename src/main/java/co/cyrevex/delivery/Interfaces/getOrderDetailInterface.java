/*
 * Callback delivering an order listing together with a driver profile and a message.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.DriverProfile;
import co.cyrevex.delivery.models.OrderListing;

public interface getOrderDetailInterface {
    void getOrderDetail(OrderListing order, DriverProfile driver, String message);
}
