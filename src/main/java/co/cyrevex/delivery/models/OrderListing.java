/*
 * Holds running orders and past orders as two separate lists, plus a flag telling whether this
 * page of orders is the last one. The constructor and setters store the lists as given, without
 * copying them, so changes made through a getter's list show up in this object.
 */
package co.cyrevex.delivery.models;

import java.util.ArrayList;

public class OrderListing {
    ArrayList<Order> running_orders;
    ArrayList<Order> past_orders;
    boolean is_last_page;

    public OrderListing(ArrayList<Order> running_orders, ArrayList<Order> past_orders, boolean is_last_page) {
        this.running_orders = running_orders;
        this.past_orders = past_orders;
        this.is_last_page = is_last_page;
    }

    public ArrayList<Order> getRunning_orders() {
        return running_orders;
    }

    public void setRunning_orders(ArrayList<Order> running_orders) {
        this.running_orders = running_orders;
    }

    public ArrayList<Order> getPast_orders() {
        return past_orders;
    }

    public void setPast_orders(ArrayList<Order> past_orders) {
        this.past_orders = past_orders;
    }

    /**
     * The getter keeps the field's is_ prefix, so callers must use exactly isIs_last_page.
     */
    public boolean isIs_last_page() {
        return is_last_page;
    }

    public void setIs_last_page(boolean is_last_page) {
        this.is_last_page = is_last_page;
    }
}
