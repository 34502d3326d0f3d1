// Stand-in for com.google.android.gms.location.LocationSettingsResponse (play-services-location
// stand-in): the answer of a settings check that passed.
package com.google.android.gms.location;

public final class LocationSettingsResponse {

    /**
     * No getLocationSettingsStates here, unlike the library.
     */
    LocationSettingsResponse() {
    }
}
