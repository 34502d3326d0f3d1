// Stand-in for com.google.android.gms.location.FusedLocationProviderApi (play-services-location,
// replaced because the fused provider needs Google Play services): updates for a connected
// GoogleApiClient come from Android's LocationManager on the client's looper.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public final class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    /**
     * Returns nothing here; the library's method returns a PendingResult with the request's
     * status.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationUpdates.request(client.getContext(), request, listener, new LocationUpdates.Receiver() {
            @Override
            public void onLocation(Location location) {
                listener.onLocationChanged(location);
            }
        }, client.getLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        LocationUpdates.remove(client.getContext(), listener);
    }
}
