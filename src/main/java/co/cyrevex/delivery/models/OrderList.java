/*
 * Immutable record of an order's place in the queue and a coordinate pair, all set by the
 * constructor.
 */
package co.cyrevex.delivery.models;

/**
 * Position of an order in the driver's queue with the driver's coordinates.
 */
public class OrderList {

    private int index;
    /**
     * Boxed, so either coordinate may be null; unboxing a null into a double throws
     * NullPointerException.
     */
    private Double latitude;
    private Double longitude;

    public OrderList(int index, Double latitude, Double longitude) {
        this.index = index;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getIndex() {
        return index;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
