/*
 * Callback delivering a driver tracking model.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.DriverTracking;

public interface TrackDriverInterface {
    void trackDriver(DriverTracking driverTracking);
}
