// Stand-in for com.google.android.gms.location.LocationResult (play-services-location stand-in):
// the locations one update delivers, oldest first.
package com.google.android.gms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

public final class LocationResult {

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(locations);
    }

    /**
     * No getLastLocation here, unlike the library's LocationResult.
     */
    public List<Location> getLocations() {
        return locations;
    }
}
