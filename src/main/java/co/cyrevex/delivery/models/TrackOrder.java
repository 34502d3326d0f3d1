/*
 * Groups what one order-tracking view needs into a single mutable holder: the order, the assigned
 * driver's profile, a list of order lines, a tracking flag, an integer delivery-man type and a
 * third-party record. Callers build it once through the constructor and read the fields back
 * through getters. Every setter only replaces a field, so nothing here checks the values or links
 * them to each other.
 */
package co.cyrevex.delivery.models;

import java.util.ArrayList;

public class TrackOrder {


    Order order;
    DriverProfile driver_profile;
    ArrayList<OrderList> orderLists;
     private boolean isTrackOrder;
int deliveryManType;
ThirdParty thirdParty;

    /**
     * The last three arguments go through their setters, which only assign, so the result is the
     * same as assigning the fields directly.
     */
    public TrackOrder(Order order, DriverProfile driver_profile, ArrayList<OrderList> orderLists, boolean isTrackOrder, int deliveryManType, ThirdParty thirdParty) {
        this.order = order;
        this.driver_profile = driver_profile;
        this.orderLists = orderLists;
        setTrackOrder(isTrackOrder);
        setDeliveryManType(deliveryManType);
        setThirdParty(thirdParty);
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public DriverProfile getDriver_profile() {
        return driver_profile;
    }

    public void setDriver_profile(DriverProfile driver_profile) {
        this.driver_profile = driver_profile;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's contents.
     */
    public ArrayList<OrderList> getOrderLists() {
        return orderLists;
    }

    public void setOrderLists(ArrayList<OrderList> orderLists) {
        this.orderLists = orderLists;
    }

    public boolean isTrackOrder() {
        return isTrackOrder;
    }

    public void setTrackOrder(boolean trackOrder) {
        isTrackOrder = trackOrder;
    }

    public int getDeliveryManType() {
        return deliveryManType;
    }

    public void setDeliveryManType(int deliveryManType) {
        this.deliveryManType = deliveryManType;
    }

    public ThirdParty getThirdParty() {
        return thirdParty;
    }

    public void setThirdParty(ThirdParty thirdParty) {
        this.thirdParty = thirdParty;
    }
}
