/*
 * Callback handing over a driver profile model and a message.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.DriverProfile;

public interface DriverProfileInterface {
    void getDriverProfile(DriverProfile driverProfile, String message);
}
