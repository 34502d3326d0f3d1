/*
 * Holds one business's listing, prices, fees and payment options and carries them between screens.
 * The long constructor builds a full object, the one-argument constructor starts one known only by
 * id, and setters adjust address, fees, tax, option groups and availability flags afterwards.
 * Address, DispensaryFeaturedProduct and PaymentMethodOptions are nested through their own
 * Parcelable code, so changing the parcel layout of any of them also changes what this class
 * writes.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable business ("dispensary") of the store list and the cart. The parcel carries every field
 * that the cart and checkout read later, because the cart keeps the copy a screen received.
 * writeToParcel and the Parcel constructor keep the same field order.
 */
public class Dispensary implements Parcelable {

    private String id;
    private String name;
    private String alias;
    /**
     * Boxed, so an unknown distance can stay null; it is parceled with writeValue for the same
     * reason.
     */
    private Double distance;
    private Address address;
    private String img_url;
    private String square_image;
    private String delivery_fee;
    private String minimum_fee;
    /**
     * Fees and tax are primitive doubles that read 0.0 when unset, except actualu_delivery_charge,
     * which is boxed and may be null.
     */
    private double total_charges;
    private double platform_fee;
    private double delivery_charge;
    private Double actualu_delivery_charge;
    private double tax_percentage;
    private float rating;
    private boolean showCart;
    private boolean paymentOverDue;
    /**
     * A list rebuilt from a Parcel is new, so a copy received by another screen does not share
     * products with the sender.
     */
    private ArrayList<DispensaryFeaturedProduct> productsList;
    private String deliveryFeeString;
    private String promotionDeliveryFeeString;
    private PaymentMethodOptions deliveryOptions;
    private PaymentMethodOptions pickupOptions;
    private PaymentMethodOptions dineinOptions;
    private double tax_on_tip;
    private boolean is_apply_tip;
    private String disclaimer_note;
    /**
     * alias, pickupAvailable, dineInAvailable and isDispensary are set only through setters; no
     * constructor fills them, so they start as null or false.
     */
    private boolean pickupAvailable;
    private boolean dineInAvailable;
    private boolean isDispensary;

    /**
     * Only the id is known; the rest arrives with the business detail.
     */
    public Dispensary(String id) {
        // Every other field keeps its default: null for objects and boxed numbers, 0.0 for fees
        // and tax, 0 for the rating, false for the flags.
        this.id = id;
    }

    /**
     * Argument order as Parser passes it. phone, country code, about, square logo, outlet id,
     * business category id and tax on delivery fees are not read from this object.
     */
    public Dispensary(int businessCategoryId, String name, Double distance, Address address, String phone,
                      String countryCode, String img_url, String id, String about, String square_image,
                      String squareLogoImage, String outletId, String delivery_fee, String minimum_fee,
                      Double total_charges, double platform_fee, Double delivery_charge, Double tax_percentage,
                      float rating, boolean showCart, boolean paymentOverDue,
                      ArrayList<DispensaryFeaturedProduct> productsList, Double actualu_delivery_charge,
                      String deliveryFeeString, String promotionDeliveryFeeString,
                      PaymentMethodOptions deliveryOptions, PaymentMethodOptions pickupOptions,
                      PaymentMethodOptions dineinOptions, Double tax_on_tip, Double taxOnDeliveryFees,
                      boolean is_apply_tip, String disclaimer_note) {
        // total_charges, delivery_charge, tax_percentage and tax_on_tip are unboxed into primitive
        // fields below, so a null for any of them throws a NullPointerException;
        // actualu_delivery_charge stays boxed and accepts null.
        this.name = name;
        this.distance = distance;
        this.address = address;
        this.img_url = img_url;
        this.id = id;
        this.square_image = square_image;
        this.delivery_fee = delivery_fee;
        this.minimum_fee = minimum_fee;
        this.total_charges = total_charges;
        this.platform_fee = platform_fee;
        this.delivery_charge = delivery_charge;
        this.tax_percentage = tax_percentage;
        this.rating = rating;
        this.showCart = showCart;
        this.paymentOverDue = paymentOverDue;
        // Stored as given, not copied, so later edits through the caller's list or through
        // getProductsList show up in both.
        this.productsList = productsList;
        this.actualu_delivery_charge = actualu_delivery_charge;
        this.deliveryFeeString = deliveryFeeString;
        this.promotionDeliveryFeeString = promotionDeliveryFeeString;
        this.deliveryOptions = deliveryOptions;
        this.pickupOptions = pickupOptions;
        this.dineinOptions = dineinOptions;
        this.tax_on_tip = tax_on_tip;
        this.is_apply_tip = is_apply_tip;
        this.disclaimer_note = disclaimer_note;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Double getDistance() {
        return distance;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * The address is parceled as a nested object, so null is carried through and read back as
     * null.
     */
    public void setAddress(Address address) {
        this.address = address;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getSquare_image() {
        return square_image;
    }

    public void setSquare_image(String square_image) {
        this.square_image = square_image;
    }

    public String getDelivery_fee() {
        return delivery_fee;
    }

    public String getMinimum_fee() {
        return minimum_fee;
    }

    public double getTotal_charges() {
        return total_charges;
    }

    public double getPlatform_fee() {
        return platform_fee;
    }

    public void setPlatform_fee(double platform_fee) {
        this.platform_fee = platform_fee;
    }

    public double getDelivery_charge() {
        return delivery_charge;
    }

    /**
     * Changes only the primitive charge; actualu_delivery_charge is separate and keeps its value.
     */
    public void setDelivery_charge(double delivery_charge) {
        this.delivery_charge = delivery_charge;
    }

    public Double getActualu_delivery_charge() {
        return actualu_delivery_charge;
    }

    public void setActualu_delivery_charge(Double actualu_delivery_charge) {
        this.actualu_delivery_charge = actualu_delivery_charge;
    }

    public double getTax_percentage() {
        return tax_percentage;
    }

    public void setTax_percentage(double tax_percentage) {
        this.tax_percentage = tax_percentage;
    }

    public float getRating() {
        return rating;
    }

    public boolean isShowCart() {
        return showCart;
    }

    public void setShowCart(boolean showCart) {
        this.showCart = showCart;
    }

    public boolean isPaymentOverDue() {
        return paymentOverDue;
    }

    /**
     * Returns the live list; any change made to it is included by the next writeToParcel.
     */
    public ArrayList<DispensaryFeaturedProduct> getProductsList() {
        return productsList;
    }

    public String getDeliveryFeeString() {
        return deliveryFeeString;
    }

    public String getPromotionDeliveryFeeString() {
        return promotionDeliveryFeeString;
    }

    public PaymentMethodOptions getDeliveryOptions() {
        return deliveryOptions;
    }

    public void setDeliveryOptions(PaymentMethodOptions deliveryOptions) {
        this.deliveryOptions = deliveryOptions;
    }

    public PaymentMethodOptions getPickupOptions() {
        return pickupOptions;
    }

    public void setPickupOptions(PaymentMethodOptions pickupOptions) {
        this.pickupOptions = pickupOptions;
    }

    public PaymentMethodOptions getDineinOptions() {
        return dineinOptions;
    }

    public void setDineinOptions(PaymentMethodOptions dineinOptions) {
        this.dineinOptions = dineinOptions;
    }

    public double getTax_on_tip() {
        return tax_on_tip;
    }

    public boolean isIs_apply_tip() {
        return is_apply_tip;
    }

    public String getDisclaimer_note() {
        return disclaimer_note;
    }

    public void setDisclaimer_note(String disclaimer_note) {
        this.disclaimer_note = disclaimer_note;
    }

    public boolean isPickupAvailable() {
        return pickupAvailable;
    }

    public void setPickupAvailable(boolean pickupAvailable) {
        this.pickupAvailable = pickupAvailable;
    }

    public boolean isDineInAvailable() {
        return dineInAvailable;
    }

    public void setDineInAvailable(boolean dineInAvailable) {
        this.dineInAvailable = dineInAvailable;
    }

    public boolean isDispensary() {
        return isDispensary;
    }

    public void setDispensary(boolean dispensary) {
        isDispensary = dispensary;
    }

    /**
     * Nested objects are read with the class loader of their own type so the framework can find
     * their CREATOR; every read mirrors a write in writeToParcel by type and position.
     */
    protected Dispensary(Parcel in) {
        id = in.readString();
        name = in.readString();
        alias = in.readString();
        // readValue restores a stored null as null, so an unknown distance does not turn into 0.0.
        distance = (Double) in.readValue(Double.class.getClassLoader());
        address = in.readParcelable(Address.class.getClassLoader());
        img_url = in.readString();
        square_image = in.readString();
        delivery_fee = in.readString();
        minimum_fee = in.readString();
        total_charges = in.readDouble();
        platform_fee = in.readDouble();
        delivery_charge = in.readDouble();
        actualu_delivery_charge = (Double) in.readValue(Double.class.getClassLoader());
        tax_percentage = in.readDouble();
        rating = in.readFloat();
        showCart = in.readByte() != 0;
        paymentOverDue = in.readByte() != 0;
        // Builds a new ArrayList through DispensaryFeaturedProduct.CREATOR; a null list written by
        // writeTypedList reads back as null, and an empty one as empty.
        productsList = in.createTypedArrayList(DispensaryFeaturedProduct.CREATOR);
        deliveryFeeString = in.readString();
        promotionDeliveryFeeString = in.readString();
        // The three option groups come in delivery, pickup, dine-in order; swapping two reads
        // would silently exchange the groups.
        deliveryOptions = in.readParcelable(PaymentMethodOptions.class.getClassLoader());
        pickupOptions = in.readParcelable(PaymentMethodOptions.class.getClassLoader());
        dineinOptions = in.readParcelable(PaymentMethodOptions.class.getClassLoader());
        tax_on_tip = in.readDouble();
        is_apply_tip = in.readByte() != 0;
        disclaimer_note = in.readString();
        pickupAvailable = in.readByte() != 0;
        dineInAvailable = in.readByte() != 0;
        // Last field read; a new field goes after it here and after the last write below, or every
        // later read shifts.
        isDispensary = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout in order: three strings, distance as a tagged value, the address, four strings,
        // three doubles, the actual charge as a tagged value, tax, rating, two flag bytes, the
        // product list, two strings, three option objects, tip tax, a flag byte, the disclaimer
        // and three more flag bytes.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeValue(distance);
        // flags are passed down so nested objects see the same write context.
        dest.writeParcelable(address, flags);
        dest.writeString(img_url);
        dest.writeString(square_image);
        dest.writeString(delivery_fee);
        dest.writeString(minimum_fee);
        dest.writeDouble(total_charges);
        dest.writeDouble(platform_fee);
        dest.writeDouble(delivery_charge);
        dest.writeValue(actualu_delivery_charge);
        dest.writeDouble(tax_percentage);
        dest.writeFloat(rating);
        dest.writeByte(showCart ? (byte) 1 : (byte) 0);
        dest.writeByte(paymentOverDue ? (byte) 1 : (byte) 0);
        // Each product writes itself, variants included, through its own writeToParcel.
        dest.writeTypedList(productsList);
        dest.writeString(deliveryFeeString);
        dest.writeString(promotionDeliveryFeeString);
        dest.writeParcelable(deliveryOptions, flags);
        dest.writeParcelable(pickupOptions, flags);
        dest.writeParcelable(dineinOptions, flags);
        dest.writeDouble(tax_on_tip);
        dest.writeByte(is_apply_tip ? (byte) 1 : (byte) 0);
        dest.writeString(disclaimer_note);
        dest.writeByte(pickupAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(dineInAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(isDispensary ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor; newArray only allocates an
     * empty array.
     */
    public static final Creator<Dispensary> CREATOR = new Creator<Dispensary>() {
        @Override
        public Dispensary createFromParcel(Parcel in) {
            return new Dispensary(in);
        }

        @Override
        public Dispensary[] newArray(int size) {
            return new Dispensary[size];
        }
    };
}
