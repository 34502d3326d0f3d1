/*
 * Holds a chosen delivery subscription package: its status and validity, the deliveries it
 * includes and how many are used, its prices and discount, and the card and dates linked to it.
 * All values enter through one fifteen-argument constructor and can be changed through setters.
 * The only derived value is the count of deliveries still left.
 */
package co.cyrevex.delivery.models;

public class SelectedDeliveryPkgModel {
    /**
     * Primitive ints and doubles can never be null and default to 0, so a 0 cannot be told apart
     * from an unset value.
     */
    private int status;
    private int card_type;
    private int no_of_deliveries;
    private int payment_method;
    private int subscription_package_id;
    private int used_no_of_deliveries;
    /**
     * Stored as given and not recomputed from used and total deliveries, so it can disagree with
     * them.
     */
    private int used_percentage;
    private int validity;
    private double discount;
    private double off_price;
    private double package_price;
    /**
     * The card number and dates are plain strings, with no parsing or validation in this class.
     */
    private String card_number;
    private String expiry_date;
    private String starting_date;
    private String validity_string;


    /**
     * Arguments are positional and several share a type. Swapping no_of_deliveries and
     * used_no_of_deliveries, for example, compiles but corrupts the remaining-deliveries count.
     */
    public SelectedDeliveryPkgModel(int status, int card_type, int no_of_deliveries, int payment_method, int subscription_package_id, int used_no_of_deliveries, int used_percentage, int validity, double discount, double off_price, double package_price, String card_number, String expiry_date, String starting_date, String validity_string) {
        this.status = status;
        this.card_type = card_type;
        this.no_of_deliveries = no_of_deliveries;
        this.payment_method = payment_method;
        this.subscription_package_id = subscription_package_id;
        this.used_no_of_deliveries = used_no_of_deliveries;
        this.used_percentage = used_percentage;
        this.validity = validity;
        this.discount = discount;
        this.off_price = off_price;
        this.package_price = package_price;
        this.card_number = card_number;
        this.expiry_date = expiry_date;
        this.starting_date = starting_date;
        this.validity_string = validity_string;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCard_type() {
        return card_type;
    }

    public void setCard_type(int card_type) {
        this.card_type = card_type;
    }

    public int getNo_of_deliveries() {
        return no_of_deliveries;
    }

    public void setNo_of_deliveries(int no_of_deliveries) {
        this.no_of_deliveries = no_of_deliveries;
    }

    public int getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(int payment_method) {
        this.payment_method = payment_method;
    }

    public int getSubscription_package_id() {
        return subscription_package_id;
    }

    public void setSubscription_package_id(int subscription_package_id) {
        this.subscription_package_id = subscription_package_id;
    }

    public int getUsed_no_of_deliveries() {
        return used_no_of_deliveries;
    }

    public void setUsed_no_of_deliveries(int used_no_of_deliveries) {
        this.used_no_of_deliveries = used_no_of_deliveries;
    }

    public int getUsed_percentage() {
        return used_percentage;
    }

    public void setUsed_percentage(int used_percentage) {
        this.used_percentage = used_percentage;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getOff_price() {
        return off_price;
    }

    public void setOff_price(double off_price) {
        this.off_price = off_price;
    }

    public double getPackage_price() {
        return package_price;
    }

    public void setPackage_price(double package_price) {
        this.package_price = package_price;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }

    public String getStarting_date() {
        return starting_date;
    }

    public void setStarting_date(String starting_date) {
        this.starting_date = starting_date;
    }

    public String getValidity_string() {
        return validity_string;
    }

    public void setValidity_string(String validity_string) {
        this.validity_string = validity_string;
    }

    /**
     * Remaining deliveries are total minus used, so 10 included and 3 used gives 7. There is no
     * clamping: 12 used of 10 returns -2, and two unset counts give 0.
     */
    public int getNoOfDeliveriesLeft() {
        return (getNo_of_deliveries() - getUsed_no_of_deliveries());
    }
}
