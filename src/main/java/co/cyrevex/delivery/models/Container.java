/*
 * Keeps app-wide lists and paging state in static fields, so different screens share one copy. The
 * shared state covers products, dispensaries, running and past orders, an order listing, a map of
 * orders by string key, and the current page, last-page flag and total pages for several lists.
 * The getters return the live list objects, so a caller that changes a returned list changes what
 * every other caller sees. The static setters replace a reference outright, while AddDispensaries
 * adds to the list already held.
 */
package co.cyrevex.delivery.models;

import java.util.ArrayList;
import java.util.HashMap;

//A class which will hold all the lists we want access to, from  different  fragments
public class Container {

    /**
     * The lists start as empty ArrayLists, so their getters return an empty list and not null
     * before anything is set.
     */
    static ArrayList<Product> products = new ArrayList<>();
    static ArrayList<Dispensary> dispensaries = new ArrayList<>();
    static ArrayList<Order> running_orders = new ArrayList<>();
    static ArrayList<Order> past_orders = new ArrayList<>();
    /**
     * Unlike the lists, this field starts null until setOrderListing is called.
     */
    static OrderListing orderListing ;
    static HashMap<String, Order> order = new HashMap<String, Order>();
    /**
     * Until a setter runs, the page counters default to 0 and the last-page flags to false.
     */
    static int DISPENSARY_CURRENT_PAGE;
    static int ORDER_LISTING_CURRENT_PAGE;
    static boolean DISPENSARY_LAST_PAGE;
    static boolean ORDER_LISTING_LAST_PAGE;
    static int DISPENSARY_TOTAL_PAGES;
    static int ORDER_LISTING_TOTAL_PAGES;
    static boolean RUNNING_ORDERS_LASTPAGE;
    static boolean PAST_ORDERS_LAST_PAGE;
    static int RUNNING_ORDERS_CURRENT_PAGE;
    static int PAST_ORDERS_CURRENT_PAGE;
    /**
     * Public and written directly, with no accessor pair.
     */
    public static int catId;

    public static ArrayList<Product> getProducts() {
        return products;
    }

    public static void setProducts(ArrayList<Product> products) {
        Container.products = products;
    }

    public static ArrayList<Dispensary> getDispensaries() {
        return dispensaries;
    }

    public static void setDispensaries(ArrayList<Dispensary> dispensaries) {
        Container.dispensaries = dispensaries;
    }

    public static ArrayList<Order> getRunning_orders() {
        return running_orders;
    }

    public static void setRunning_orders(ArrayList<Order> running_orders) {
        Container.running_orders = running_orders;
    }

    public static ArrayList<Order> getPast_orders() {
        return past_orders;
    }

    public static void setPast_orders(ArrayList<Order> past_orders) {
        Container.past_orders = past_orders;
    }

    public static OrderListing getOrderListing() {
        return orderListing;
    }

    public static void setOrderListing(OrderListing orderListing) {
        Container.orderListing = orderListing;
    }

    /**
     * These two are instance methods over a static map. A caller needs a Container instance, yet
     * every instance reads and replaces the same shared map.
     */
    public HashMap<String, Order> getOrder() {
        return order;
    }

    public void setOrder(HashMap<String, Order> order) {
        Container.order = order;
    }

    public static int getDispensaryCurrentPage() {
        return DISPENSARY_CURRENT_PAGE;
    }

    public static void setDispensaryCurrentPage(int DISPENSARY_CURRENT_PAGE) {
        Container.DISPENSARY_CURRENT_PAGE = DISPENSARY_CURRENT_PAGE;
    }

    public static int getOrderListingCurrentPage() {
        return ORDER_LISTING_CURRENT_PAGE;
    }

    public static void setOrderListingCurrentPage(int ORDER_LISTING_CURRENT_PAGE) {
        Container.ORDER_LISTING_CURRENT_PAGE = ORDER_LISTING_CURRENT_PAGE;
    }

    public static boolean isDispensaryLastPage() {
        return DISPENSARY_LAST_PAGE;
    }

    public static void setDispensaryLastPage(boolean DISPENSARY_LAST_PAGE) {
        Container.DISPENSARY_LAST_PAGE = DISPENSARY_LAST_PAGE;
    }

    public static boolean isOrderListingLastPage() {
        return ORDER_LISTING_LAST_PAGE;
    }

    public static void setOrderListingLastPage(boolean ORDER_LISTING_LAST_PAGE) {
        Container.ORDER_LISTING_LAST_PAGE = ORDER_LISTING_LAST_PAGE;
    }

    public static int getDispensaryTotalPages() {
        return DISPENSARY_TOTAL_PAGES;
    }

    public static void setDispensaryTotalPages(int DISPENSARY_TOTAL_PAGES) {
        Container.DISPENSARY_TOTAL_PAGES = DISPENSARY_TOTAL_PAGES;
    }

    public static int getOrderListingTotalPages() {
        return ORDER_LISTING_TOTAL_PAGES;
    }

    public static void setOrderListingTotalPages(int ORDER_LISTING_TOTAL_PAGES) {
        Container.ORDER_LISTING_TOTAL_PAGES = ORDER_LISTING_TOTAL_PAGES;
    }

    /**
     * Adds to the current list rather than replacing it, so calls for page 1 and then page 2 grow
     * one combined list. Adding the same page twice stores its entries twice. dispensaryList must
     * not be null, because ArrayList.addAll throws on null.
     */
    public static void AddDispensaries(ArrayList<Dispensary> dispensaryList) {
        dispensaries.addAll(dispensaryList);
    }

    public static boolean isRunningOrdersLastpage() {
        return RUNNING_ORDERS_LASTPAGE;
    }

    public static void setRunningOrdersLastpage(boolean RUNNING_ORDERS_LASTPAGE) {
        Container.RUNNING_ORDERS_LASTPAGE = RUNNING_ORDERS_LASTPAGE;
    }

    public static boolean isPastOrdersLastPage() {
        return PAST_ORDERS_LAST_PAGE;
    }

    public static void setPastOrdersLastPage(boolean PAST_ORDERS_LAST_PAGE) {
        Container.PAST_ORDERS_LAST_PAGE = PAST_ORDERS_LAST_PAGE;
    }

    public static int getRunningOrdersCurrentPage() {
        return RUNNING_ORDERS_CURRENT_PAGE;
    }

    public static void setRunningOrdersCurrentPage(int RUNNING_ORDERS_CURRENT_PAGE) {
        Container.RUNNING_ORDERS_CURRENT_PAGE = RUNNING_ORDERS_CURRENT_PAGE;
    }

    public static int getPastOrdersCurrentPage() {
        return PAST_ORDERS_CURRENT_PAGE;
    }

    public static void setPastOrdersCurrentPage(int PAST_ORDERS_CURRENT_PAGE) {
        Container.PAST_ORDERS_CURRENT_PAGE = PAST_ORDERS_CURRENT_PAGE;
    }
}
