/*
 * Holds one order that is waiting to be rated: the order id, prices, payment and shipping details,
 * the dispensary name and rating, the driver profile, the product list and a third-party flag. The
 * constructor takes all fifteen values by position and stores them as given. The getters and
 * setters only read and write single fields. The fields are package-private, so other classes in
 * this package can read and change them directly, bypassing the setters.
 */
package co.cyrevex.delivery.models;

import java.util.ArrayList;

public class PendingRating {

    int rating_id;
    int dispensary_rating_id;
    /**
     * A plain int; no meaning for its values is defined here.
     */
    int status;
    String order_id;
    /**
     * Money amounts and the tax percentage are kept as Strings, so any sum or comparison must
     * parse them first. Nothing here checks that they hold numbers.
     */
    String total_price;
    String tax_price;
    String created_on;
    String payment_method;
    String shipping_cost;
    String tax_percentage;
    String dispensary_name;
    DriverProfile driver_profile;
    /**
     * Stored and returned as the same list, so edits made through getVariant_list change this
     * object too.
     */
    ArrayList<Product> variant_list;
    /**
     * A double, unlike the String amounts above, and stored as passed with no range check.
     */
    double dispensary_rating;
    boolean   isThirdParty;

    /**
     * Eight String parameters in a row share one type, so a caller that swaps two of them compiles
     * without error and stores each value in the other's field.
     */
    public PendingRating(int rating_id,
                         int dispensary_rating_id,
                         int status,
                         String order_id,
                         String total_price,
                         String tax_price,
                         String created_on,
                         String payment_method,
                         String shipping_cost,
                         String tax_percentage,
                         String dispensary_name,
                         DriverProfile driver_profile,
                         ArrayList<Product> variant_list,
                         double dispensary_rating,
                         boolean isThirdParty) {
        this.rating_id = rating_id;
        this.dispensary_rating_id = dispensary_rating_id;
        this.status = status;
        this.order_id = order_id;
        this.total_price = total_price;
        this.tax_price = tax_price;
        this.created_on = created_on;
        this.payment_method = payment_method;
        this.shipping_cost = shipping_cost;
        this.tax_percentage = tax_percentage;
        this.dispensary_name = dispensary_name;
        this.driver_profile = driver_profile;
        this.variant_list = variant_list;
        this.dispensary_rating = dispensary_rating;
        this.isThirdParty = isThirdParty;
    }

    public int getRating_id() {
        return rating_id;
    }

    public void setRating_id(int rating_id) {
        this.rating_id = rating_id;
    }

    public int getDispensary_rating_id() {
        return dispensary_rating_id;
    }

    public void setDispensary_rating_id(int dispensary_rating_id) {
        this.dispensary_rating_id = dispensary_rating_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getTax_price() {
        return tax_price;
    }

    public void setTax_price(String tax_price) {
        this.tax_price = tax_price;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getShipping_cost() {
        return shipping_cost;
    }

    public void setShipping_cost(String shipping_cost) {
        this.shipping_cost = shipping_cost;
    }

    public String getTax_percentage() {
        return tax_percentage;
    }

    public void setTax_percentage(String tax_percentage) {
        this.tax_percentage = tax_percentage;
    }

    public String getDispensary_name() {
        return dispensary_name;
    }

    public void setDispensary_name(String dispensary_name) {
        this.dispensary_name = dispensary_name;
    }

    public DriverProfile getDriver_profile() {
        return driver_profile;
    }

    public void setDriver_profile(DriverProfile driver_profile) {
        this.driver_profile = driver_profile;
    }

    public ArrayList<Product> getVariant_list() {
        return variant_list;
    }

    public void setVariant_list(ArrayList<Product> variant_list) {
        this.variant_list = variant_list;
    }

    public double getDispensary_rating() {
        return dispensary_rating;
    }

    public void setDispensary_rating(double dispensary_rating) {
        this.dispensary_rating = dispensary_rating;
    }

    public boolean isThirdParty() {
        return isThirdParty;
    }

    /**
     * The setter drops the "is" prefix while the field keeps it, which is the usual bean form for
     * a boolean; the getter is isThirdParty().
     */
    public void setThirdParty(boolean thirdParty) {
        isThirdParty = thirdParty;
    }
}
