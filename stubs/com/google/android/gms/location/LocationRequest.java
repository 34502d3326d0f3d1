// Stand-in for com.google.android.gms.location.LocationRequest (play-services-location, replaced
// because the fused provider needs Google Play services, which Robolectric lacks).
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long interval = 60 * 60 * 1000L;
    long fastestInterval = interval / 6;
    int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public LocationRequest setInterval(long millis) {
        // Leaves fastestInterval unchanged; the library sets it to a sixth of this interval unless
        // it was set explicitly.
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        // Any int is kept here; the library throws IllegalArgumentException for an unknown
        // priority.
        this.priority = priority;
        return this;
    }
}
