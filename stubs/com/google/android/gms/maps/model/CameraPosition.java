// Stand-in for com.google.android.gms.maps.model.CameraPosition (Maps SDK stand-in): where the
// stand-in map's camera points and at what zoom.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    /**
     * Only target and zoom are kept. The SDK's CameraPosition also carries tilt and bearing.
     */
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
