/*
 * Holds one order's display data: prices, taxes and fees as Strings or Doubles, addresses,
 * products, timing, contact and payment fields, and an optional linked Item. It has no behavior
 * beyond accessors. Its state is set by the long all-fields constructor or by the one-argument
 * Item constructor, and afterwards through setters or direct field access from the same package,
 * since most fields are package-private. Nothing checks or derives values, so amounts such as
 * total_price stay exactly as given and any arithmetic on them is left to callers.
 */
package co.cyrevex.delivery.models;

import java.util.ArrayList;

public class Order {
    /**
     * Fields with no modifier are package-private, so other classes in co.cyrevex.delivery.models
     * can read and write them directly, bypassing the setters. Amounts kept as String are never
     * parsed or validated here.
     */
    String order_number;
    String date;
    int status;
    String tax_percentage;
    String tax_value;
    String shipment_cost;
    String total_price;
    String pharmacy_name;
    String delivery_date;
    String pick_up_date;
    /**
     * Boxed Double, so both are null after the Item constructor; unboxing them into double in a
     * caller then throws NullPointerException.
     */
    Double longitude, latitude;
    String payment_method;
    /**
     * Both the long constructor and setList store the caller's reference, so later changes to that
     * list show through getList.
     */
    ArrayList<Product> list;
    Address delivery_address;
    Address pick_up_address;
    String platform_fee;
    String delivery_charge;
    String countryCode;
    String phoneNumber;
    /**
     * Int fields default to 0 when an Order is built from an Item alone, and readers cannot tell
     * that apart from a real code 0.
     */
    int cardType;
    String open_time, close_time, third_party_string;
    Double off_price;
    Double delivery_charges_calculated;
    /**
     * Set by the long constructor; false under the Item constructor unless setIs_package_delivery
     * is called.
     */
    boolean is_package_delivery;
    Double discount;
    String discount_price;

    public int getUnread_messages_count() {
        return unread_messages_count;
    }

    public void setUnread_messages_count(int unread_messages_count) {
        this.unread_messages_count = unread_messages_count;
    }

    /**
     * Filled from the long constructor's last argument; 0 under the Item constructor.
     */
    int unread_messages_count;
    /**
     * Private, unlike most fields, so same-package code must go through getReturnItems and
     * setReturnItems; null under the Item constructor.
     */
    private ReturnItems returnItems;
    /**
     * Private and reachable only through its getter and setter; the long constructor takes it as a
     * boxed Double, so it can stay null there too.
     */
    private Double delivery_charges_actual;
    int order_type;
    String gst;

   Double tip_amount;

    public String getOrder_text_time() {
        return order_text_time;
    }

    public void setOrder_text_time(String order_text_time) {
        this.order_text_time = order_text_time;
    }

    /**
     * Returns the Item given to the one-argument constructor or to setOrderRequest; the long
     * constructor never assigns it, so it is null on that path.
     */
    public Item getOrderRequest() {
        return orderRequest;
    }

    public void setOrderRequest(Item orderRequest) {
        this.orderRequest = orderRequest;
    }

    Item orderRequest;
    String order_text_time;

    public Double getTip_amount() {
        return tip_amount;
    }

    public void setTip_amount(Double tip_amount) {
        this.tip_amount = tip_amount;
    }

    public Double getTip_tax() {
        return tip_tax;
    }

    public void setTip_tax(Double tip_tax) {
        this.tip_tax = tip_tax;
    }

    /**
     * Like tip_amount, taken as a boxed Double by the long constructor and so may be null on
     * either construction path.
     */
    Double tip_tax;


    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public String getPharmacy_name() {
        return pharmacy_name;
    }

    public void setPharmacy_name(String pharmacy_name) {
        this.pharmacy_name = pharmacy_name;
    }

    public ArrayList<Product> getList() {
        return list;
    }

    public void setList(ArrayList<Product> list) {
        this.list = list;
    }

    /**
     * Neither constructor assigns these four delivery fields, so they stay null until their
     * setters run.
     */
    String delivery_street;
    String delivery_city;
    String delivery_state;
    String delivery_zip;
    String business_name, business_image;

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getBusiness_image() {
        return business_image;
    }

    public void setBusiness_image(String business_image) {
        this.business_image = business_image;
    }

    /**
     * Set by the long constructor; 0 under the Item constructor.
     */
    int id;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
    /**
     * Copies each argument into the field of the same name. off_price, delivery_charges_calculated
     * and discount arrive as primitive double and are boxed, so those three are never null after
     * this constructor. It leaves orderRequest and the four delivery street, city, state and zip
     * fields null. Arguments are positional and many share the type String, so swapping two of
     * them still compiles.
     */
    public Order(String order_number, String date, int status, String tax_percentage, String tax_value, String shipment_cost, String total_price, String pharmacy_name, String delivery_date, String pick_up_date, Double longitude, Double latitude, String payment_method, ArrayList<Product> list, Address delivery_address, Address pick_up_address, String platform_fee, String delivery_charge, String countryCode, String phoneNumber, int cardType, String open_time, String close_time, String third_party_string, double off_price, double delivery_charges_calculated, boolean is_package_delivery, double discount, String discount_price, ReturnItems returnItems, Double delivery_charges_actual,int order_type, String gst, Double tip_amount, Double tip_tax, String order_text_time, int id, String business_name, String business_image, int unread_messages_count) {
        this.order_number = order_number;
        this.date = date;
        this.status = status;
        this.tax_percentage = tax_percentage;
        this.tax_value = tax_value;
        this.shipment_cost = shipment_cost;
        this.total_price = total_price;
        this.pharmacy_name = pharmacy_name;
        this.delivery_date = delivery_date;
        this.pick_up_date = pick_up_date;
        this.longitude = longitude;
        this.latitude = latitude;
        this.payment_method = payment_method;
        this.list = list;
        this.delivery_address = delivery_address;
        this.pick_up_address = pick_up_address;
        this.platform_fee = platform_fee;
        this.delivery_charge = delivery_charge;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.cardType = cardType;
        this.open_time = open_time;
        this.close_time = close_time;
        this.third_party_string = third_party_string;
        this.off_price = off_price;
        this.delivery_charges_calculated = delivery_charges_calculated;
        this.is_package_delivery = is_package_delivery;
        this.discount_price = discount_price;
        this.discount = discount;
        this.unread_messages_count = unread_messages_count;
        this.returnItems = returnItems;
        this.delivery_charges_actual = delivery_charges_actual;
        this.order_type = order_type;
        this.gst = gst;
        this.tip_amount = tip_amount;
        this.tip_tax = tip_tax;
        this.order_text_time = order_text_time;
        this.id = id;
        this.business_name = business_name;
        this.business_image = business_image;
    }

    public ReturnItems getReturnItems() {
        return returnItems;
    }

    public void setReturnItems(ReturnItems returnItems) {
        this.returnItems = returnItems;
    }

    /**
     * Wraps only an Item; every other field keeps its Java default: null for Strings, Doubles,
     * lists and addresses, 0 for ints and false for is_package_delivery. Callers reading the
     * Double getters must null-check before unboxing.
     */
    public Order(Item orderRequest) {
        this.orderRequest = orderRequest;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTax_percentage() {
        return tax_percentage;
    }

    public void setTax_percentage(String tax_percentage) {
        this.tax_percentage = tax_percentage;
    }

    public String getTax_value() {
        return tax_value;
    }

    public void setTax_value(String tax_value) {
        this.tax_value = tax_value;
    }

    public String getShipment_cost() {
        return shipment_cost;
    }

    public void setShipment_cost(String shipment_cost) {
        this.shipment_cost = shipment_cost;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getPick_up_date() {
        return pick_up_date;
    }

    public void setPick_up_date(String pick_up_date) {
        this.pick_up_date = pick_up_date;
    }

    public String getDelivery_street() {
        return delivery_street;
    }

    public void setDelivery_street(String delivery_street) {
        this.delivery_street = delivery_street;
    }

    public String getDelivery_city() {
        return delivery_city;
    }

    public void setDelivery_city(String delivery_city) {
        this.delivery_city = delivery_city;
    }

    public String getDelivery_state() {
        return delivery_state;
    }

    public void setDelivery_state(String delivery_state) {
        this.delivery_state = delivery_state;
    }

    public String getDelivery_zip() {
        return delivery_zip;
    }

    public void setDelivery_zip(String delivery_zip) {
        this.delivery_zip = delivery_zip;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public Address getDelivery_address() {
        return delivery_address;
    }

    public void setDelivery_address(Address delivery_address) {
        this.delivery_address = delivery_address;
    }

    public Address getPick_up_address() {
        return pick_up_address;
    }

    public void setPick_up_address(Address pick_up_address) {
        this.pick_up_address = pick_up_address;
    }

    public String getPlatform_fee() {
        return platform_fee;
    }

    public void setPlatform_fee(String platform_fee) {
        this.platform_fee = platform_fee;
    }

    public String getDelivery_charge() {
        return delivery_charge;
    }

    public void setDelivery_charge(String delivery_charge) {
        this.delivery_charge = delivery_charge;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getOpen_time() {
        return open_time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public String getThird_party_string() {
        return third_party_string;
    }

    public void setThird_party_string(String third_party_string) {
        this.third_party_string = third_party_string;
    }

    /**
     * Non-null after the long constructor, which boxes a primitive; null after the Item
     * constructor until setOff_price runs.
     */
    public Double getOff_price() {
        return off_price;
    }

    public void setOff_price(Double off_price) {
        this.off_price = off_price;
    }

    public Double getDelivery_charges_calculated() {
        return delivery_charges_calculated;
    }

    public void setDelivery_charges_calculated(Double delivery_charges_calculated) {
        this.delivery_charges_calculated = delivery_charges_calculated;
    }

    public boolean isIs_package_delivery() {
        return is_package_delivery;
    }

    public void setIs_package_delivery(boolean is_package_delivery) {
        this.is_package_delivery = is_package_delivery;
    }

    /**
     * discount_price and discount are stored independently; nothing here derives one from the
     * other or keeps them consistent.
     */
    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    /**
     * Kept apart from delivery_charges_calculated and delivery_charge; nothing in this class
     * relates the three values.
     */
    public Double getDelivery_charges_actual() {
        return delivery_charges_actual;
    }

    public void setDelivery_charges_actual(Double delivery_charges_actual) {
        this.delivery_charges_actual = delivery_charges_actual;
    }
}
