// Part of the play-services-location stand-in: location updates taken from Android's LocationManager
// (which Robolectric's ShadowLocationManager serves) in place of the fused provider. Each app
// listener or callback gets one LocationManager listener on every usable enabled provider; the last
// known location, if any, is delivered first.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

final class LocationUpdates {

    interface Receiver {
        void onLocation(Location location);
    }

    private static final Map<Object, android.location.LocationListener> ACTIVE = new HashMap<>();

    private LocationUpdates() {
    }

    static synchronized void request(Context context, LocationRequest request, Object key,
                                     final Receiver receiver, Looper looper) {
        remove(context, key);
        LocationManager manager = manager(context);
        if (looper == null) {
            looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        }
        android.location.LocationListener listener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                receiver.onLocation(location);
            }
        };
        ACTIVE.put(key, listener);
        boolean fine = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        Location last = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if ((fine || !provider.equals(LocationManager.GPS_PROVIDER)) && manager.isProviderEnabled(provider)) {
                // Only fastestInterval reaches LocationManager here, as the minimum time between
                // updates, and the minimum distance is always 0; the request's priority is never
                // consulted. Providers are picked only by permission and whether they are enabled,
                // whereas the fused provider uses the priority to trade accuracy against power.
                manager.requestLocationUpdates(provider, request.fastestInterval, 0f, listener, looper);
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        }
        if (last != null) {
            final Location first = last;
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (LocationUpdates.class) {
                        if (ACTIVE.get(key) != listener) {
                            return;
                        }
                    }
                    receiver.onLocation(first);
                }
            });
        }
    }

    static synchronized void remove(Context context, Object key) {
        android.location.LocationListener listener = ACTIVE.remove(key);
        if (listener != null) {
            manager(context).removeUpdates(listener);
        }
    }

    private static LocationManager manager(Context context) {
        return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
