/*
 * Callback delivering an order tracking model.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.TrackOrder;

public interface TrackOrderInterface {
    void trackOrder(TrackOrder trackOrder);
}
