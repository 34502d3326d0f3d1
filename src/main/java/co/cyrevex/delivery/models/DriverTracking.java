/*
 * Bundles a driver's current map position, the orders still to visit as stop points, and the float
 * coarse, which defaults to 0 and is stored exactly as given. The fields are package-private, so
 * classes in this package may bypass the accessors, and the list is kept by reference.
 */
package co.cyrevex.delivery.models;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class DriverTracking {
    LatLng driver_position;
    ArrayList<OrderList> stop_points;
    float coarse = 0f;

    public DriverTracking(LatLng driver_position, ArrayList<OrderList> stop_points, float coarse) {
        this.driver_position = driver_position;
        this.stop_points = stop_points;
        setCoarse(coarse);
    }

    public LatLng getDriver_position() {
        return driver_position;
    }

    public void setDriver_position(LatLng driver_position) {
        this.driver_position = driver_position;
    }

    public ArrayList<OrderList> getStop_points() {
        return stop_points;
    }

    public void setStop_points(ArrayList<OrderList> stop_points) {
        this.stop_points = stop_points;
    }

    public float getCoarse() {
        return coarse;
    }

    public void setCoarse(float coarse) {
        this.coarse = coarse;
    }
}
