// Stand-in for com.google.android.gms.location.LocationCallback (play-services-location stand-in).
package com.google.android.gms.location;

public abstract class LocationCallback {

    /**
     * No onLocationAvailability callback here, unlike the library.
     */
    public void onLocationResult(LocationResult locationResult) {
    }
}
