// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location,
// replaced because the fused provider needs Google Play services): updates come from Android's
// LocationManager, one location per LocationResult.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;

public final class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        LocationUpdates.request(context, request, callback, new LocationUpdates.Receiver() {
            @Override
            public void onLocation(Location location) {
                callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
            }
        }, looper);
        // Finished and successful at once here; the library's task completes after Play services
        // registers the request, and it can fail.
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        LocationUpdates.remove(context, callback);
        return Tasks.forResult(null);
    }
}
