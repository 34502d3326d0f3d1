/*
 * Gson model of the order block in an order-request details reply. It holds payment, pricing, fee,
 * timing and status values as boxed types or references, so any key missing from the JSON reads
 * back as null. The class also supplies a static data-binding adapter that formats a discount
 * number for a TextView, which layouts reach through the dis attribute.
 * OrderRequestDetailsResponse holds one Order next to the product list, dispensary and address.
 */
package co.cyrevex.delivery.models.orderRequest;

import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import co.cyrevex.delivery.models.ReturnItems;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Order {

    /**
     * Every field is boxed or a reference, and Gson leaves a field null when its key is absent.
     * Unboxing such a getter result into double, int or boolean throws NullPointerException.
     */
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("sub_total")
    @Expose
    private Double subTotal;
    @SerializedName("discount_price")
    @Expose
    private Double discountPrice;
    /**
     * Parsed as a nested ReturnItems object; a missing key leaves it null, not an empty instance.
     */
    @SerializedName("return_items")
    @Expose
    private ReturnItems returnItems;
    /**
     * Times, dates and the day are kept as the raw JSON strings; nothing here parses or validates
     * their format.
     */
    @SerializedName("status_updated_time")
    @Expose
    private String statusUpdatedTime;
    @SerializedName("close_time")
    @Expose
    private String closeTime;
    @SerializedName("open_time")
    @Expose
    private String openTime;
    @SerializedName("platform_fee")
    @Expose
    private Double platformFee;
    /**
     * The waiver flag and platformFee arrive under separate keys, and nothing in this class
     * combines them.
     */
    @SerializedName("platform_fee_waive_off")
    @Expose
    private Boolean platformFeeWaiveOff;
    /**
     * Raw integer code as sent; no value is given a meaning in this class.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("business_fee")
    @Expose
    private Double businessFee;
    /**
     * The order id is a String rather than a number, so leading zeros or letters from the JSON are
     * kept.
     */
    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("third_party_string")
    @Expose
    private String thirdPartyString;
    /**
     * Kept apart from discountPrice under its own key; neither is derived from the other here.
     */
    @SerializedName("discount")
    @Expose
    private Double discount;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("delivery_man_type")
    @Expose
    private Integer deliveryManType;
    @SerializedName("day")
    @Expose
    private String day;
    /**
     * Stored as sent. This class does not recompute it from subTotal, fees, taxes, discount or
     * delivery charges.
     */
    @SerializedName("total_price")
    @Expose
    private Double totalPrice;
    @SerializedName("is_free_delivery")
    @Expose
    private Boolean isFreeDelivery;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("taxes")
    @Expose
    private Double taxes;
    /**
     * Two delivery amounts come under different keys. The deliver_charges key below has no y, and
     * renaming that SerializedName would stop Gson from filling the field.
     */
    @SerializedName("delivery_charges_actual")
    @Expose
    private Double deliveryChargesActual;
    @SerializedName("deliver_charges")
    @Expose
    private Double deliverCharges;

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public Double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(Double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public ReturnItems getReturnItems() {
        return returnItems;
    }

    public void setReturnItems(ReturnItems returnItems) {
        this.returnItems = returnItems;
    }

    public String getStatusUpdatedTime() {
        return statusUpdatedTime;
    }

    public void setStatusUpdatedTime(String statusUpdatedTime) {
        this.statusUpdatedTime = statusUpdatedTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public Double getPlatformFee() {
        return platformFee;
    }

    public void setPlatformFee(Double platformFee) {
        this.platformFee = platformFee;
    }

    public Boolean getPlatformFeeWaiveOff() {
        return platformFeeWaiveOff;
    }

    public void setPlatformFeeWaiveOff(Boolean platformFeeWaiveOff) {
        this.platformFeeWaiveOff = platformFeeWaiveOff;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Double getBusinessFee() {
        return businessFee;
    }

    public void setBusinessFee(Double businessFee) {
        this.businessFee = businessFee;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getThirdPartyString() {
        return thirdPartyString;
    }

    public void setThirdPartyString(String thirdPartyString) {
        this.thirdPartyString = thirdPartyString;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getDeliveryManType() {
        return deliveryManType;
    }

    public void setDeliveryManType(Integer deliveryManType) {
        this.deliveryManType = deliveryManType;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public Double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public Boolean getIsFreeDelivery() {
        return isFreeDelivery;
    }

    public void setIsFreeDelivery(Boolean isFreeDelivery) {
        this.isFreeDelivery = isFreeDelivery;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Double getTaxes() {
        return taxes;
    }

    public void setTaxes(Double taxes) {
        this.taxes = taxes;
    }

    public Double getDeliveryChargesActual() {
        return deliveryChargesActual;
    }

    public void setDeliveryChargesActual(Double deliveryChargesActual) {
        this.deliveryChargesActual = deliveryChargesActual;
    }

    public Double getDeliverCharges() {
        return deliverCharges;
    }

    public void setDeliverCharges(Double deliverCharges) {
        this.deliverCharges = deliverCharges;
    }

    /**
     * Data binding calls this static method whenever a layout view sets the dis attribute, so no
     * Order instance is needed.
     */
    @BindingAdapter({"dis"})
    public static void setDiscountText(TextView textView, double discount){
        // The cast truncates toward zero, and the value is wrapped in parentheses with a percent
        // sign: 12.75 becomes (12%), and -3.9 becomes (-3%).
        String str = "("+((int) discount)+"%)";
        textView.setText(str);
    }

}
