// Stand-in for com.google.android.gms.maps.model.Marker (Maps SDK stand-in): a marker held by the
// stand-in map.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private Object tag;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public Object getTag() {
        // Always null, since this stub has no setTag, unlike the SDK's Marker.
        return tag;
    }
}
