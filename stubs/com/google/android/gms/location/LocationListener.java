// Stand-in for com.google.android.gms.location.LocationListener (play-services-location stand-in).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
