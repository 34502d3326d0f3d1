// Stand-in for com.google.android.gms.maps.UiSettings (Maps SDK stand-in): the map's control
// switches, kept as set.
package com.google.android.gms.maps;

public final class UiSettings {

    /**
     * There are no getters here, unlike the SDK's isMapToolbarEnabled and
     * isMyLocationButtonEnabled, and neither switch changes anything.
     */
    private boolean mapToolbarEnabled = true;
    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
