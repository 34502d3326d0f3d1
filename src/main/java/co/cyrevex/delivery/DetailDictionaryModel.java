/*
 * Holds the pricing details for a delivery: first and next zone distances and charges, overnight
 * and day charges, three rate-charge figures, an off-price amount with its checked flag, display
 * strings for the zone distances, the list of delivery slots, and a delivery time type. It
 * implements Parcelable so the whole object can be flattened into an Android Parcel and rebuilt
 * from one. writeToParcel and the Parcel constructor must read and write the fields in the same
 * order. The class computes nothing; every value, including the "calculated" ones, is set by
 * callers through the constructor or setters.
 */
package co.cyrevex.delivery;

import android.os.Parcel;
import android.os.Parcelable;

import co.cyrevex.delivery.models.DeliverySlotsListModel;

import java.util.ArrayList;

public class DetailDictionaryModel implements Parcelable
{
    /**
     * Starts at -1 and is not a constructor argument, so it stays -1 until setDelivery_time_type
     * is called; it is still written to and read from the parcel, in the last slot.
     */
    private int delivery_time_type = -1;
    private int business_type;
    private double first_zone_distance;
    private double first_zone_charges;
    private double next_zone_distance;
    private double next_zone_charges;
    private double over_night_charges;
    private double days_charges;
    /**
     * Together with delivery_rate_charges_actual and delivery_rate_charges_calculated, these are
     * three rate figures stored separately; none is derived from another inside this class.
     */
    private double delivery_rate_charges;
    private double delivery_rate_charges_actual;
    private double delivery_rate_charges_calculated;
    private double off_price_subscribed;
    private double days_charges_calculated;
    private double over_night_charges_calculated;
    /**
     * Parceled as a single byte rather than a boolean, since the write and read code use writeByte
     * and readByte.
     */
    private boolean off_price_subscribed_checked;
    private String first_zone_distance_string;
    private String next_zone_distance_string;
    /**
     * Stored by reference. The constructor, getter and setter do not copy it, so changes made to
     * the returned list are seen by this model.
     */
    private ArrayList<DeliverySlotsListModel> delivery_slot_list;

    /**
     * The argument order is not the parcel order: delivery_rate_charges_actual comes last here but
     * is written right after over_night_charges_calculated. Check both lists when adding a field.
     */
    public DetailDictionaryModel(int business_type, double first_zone_distance, double first_zone_charges, double next_zone_distance, double next_zone_charges, double over_night_charges, double days_charges, double delivery_rate_charges, double delivery_rate_charges_calculated, double off_price_subscribed, double days_charges_calculated, double over_night_charges_calculated, boolean off_price_subscribed_checked, String first_zone_distance_string, String next_zone_distance_string, ArrayList<DeliverySlotsListModel> delivery_slot_list, double delivery_rate_charges_actual) {
        this.business_type = business_type;
        this.first_zone_distance = first_zone_distance;
        this.first_zone_charges = first_zone_charges;
        this.next_zone_distance = next_zone_distance;
        this.next_zone_charges = next_zone_charges;
        this.over_night_charges = over_night_charges;
        this.days_charges = days_charges;
        this.delivery_rate_charges = delivery_rate_charges;
        this.delivery_rate_charges_calculated = delivery_rate_charges_calculated;
        this.off_price_subscribed = off_price_subscribed;
        this.days_charges_calculated = days_charges_calculated;
        this.over_night_charges_calculated = over_night_charges_calculated;
        this.off_price_subscribed_checked = off_price_subscribed_checked;
        this.first_zone_distance_string = first_zone_distance_string;
        this.next_zone_distance_string = next_zone_distance_string;
        this.delivery_slot_list = delivery_slot_list;
        this.delivery_rate_charges_actual = delivery_rate_charges_actual;
    }

    public int getDelivery_time_type() {
        return delivery_time_type;
    }

    public void setDelivery_time_type(int delivery_time_type) {
        this.delivery_time_type = delivery_time_type;
    }

    public int getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public double getFirst_zone_distance() {
        return first_zone_distance;
    }

    public void setFirst_zone_distance(double first_zone_distance) {
        this.first_zone_distance = first_zone_distance;
    }

    public double getFirst_zone_charges() {
        return first_zone_charges;
    }

    public void setFirst_zone_charges(double first_zone_charges) {
        this.first_zone_charges = first_zone_charges;
    }

    public double getNext_zone_distance() {
        return next_zone_distance;
    }

    public void setNext_zone_distance(double next_zone_distance) {
        this.next_zone_distance = next_zone_distance;
    }

    public double getNext_zone_charges() {
        return next_zone_charges;
    }

    public void setNext_zone_charges(double next_zone_charges) {
        this.next_zone_charges = next_zone_charges;
    }

    public double getOver_night_charges() {
        return over_night_charges;
    }

    public void setOver_night_charges(double over_night_charges) {
        this.over_night_charges = over_night_charges;
    }

    public double getDays_charges() {
        return days_charges;
    }

    public void setDays_charges(double days_charges) {
        this.days_charges = days_charges;
    }

    public double getDelivery_rate_charges() {
        return delivery_rate_charges;
    }

    public void setDelivery_rate_charges(double delivery_rate_charges) {
        this.delivery_rate_charges = delivery_rate_charges;
    }

    public String getFirst_zone_distance_string() {
        return first_zone_distance_string;
    }

    public void setFirst_zone_distance_string(String first_zone_distance_string) {
        this.first_zone_distance_string = first_zone_distance_string;
    }

    public String getNext_zone_distance_string() {
        return next_zone_distance_string;
    }

    public void setNext_zone_distance_string(String next_zone_distance_string) {
        this.next_zone_distance_string = next_zone_distance_string;
    }

    public ArrayList<DeliverySlotsListModel> getDelivery_slot_list() {
        return delivery_slot_list;
    }

    public void setDelivery_slot_list(ArrayList<DeliverySlotsListModel> delivery_slot_list) {
        this.delivery_slot_list = delivery_slot_list;
    }

    public double getDelivery_rate_charges_calculated() {
        return delivery_rate_charges_calculated;
    }

    public void setDelivery_rate_charges_calculated(double delivery_rate_charges_calculated) {
        this.delivery_rate_charges_calculated = delivery_rate_charges_calculated;
    }

    public double getOff_price_subscribed() {
        return off_price_subscribed;
    }

    public void setOff_price_subscribed(double off_price_subscribed) {
        this.off_price_subscribed = off_price_subscribed;
    }

    public double getDays_charges_calculated() {
        return days_charges_calculated;
    }

    public void setDays_charges_calculated(double days_charges_calculated) {
        this.days_charges_calculated = days_charges_calculated;
    }

    public double getOver_night_charges_calculated() {
        return over_night_charges_calculated;
    }

    public void setOver_night_charges_calculated(double over_night_charges_calculated) {
        this.over_night_charges_calculated = over_night_charges_calculated;
    }

    public boolean isOff_price_subscribed_checked() {
        return off_price_subscribed_checked;
    }

    public void setOff_price_subscribed_checked(boolean off_price_subscribed_checked) {
        this.off_price_subscribed_checked = off_price_subscribed_checked;
    }

    public double getDelivery_rate_charges_actual() {
        return delivery_rate_charges_actual;
    }

    public void setDelivery_rate_charges_actual(double delivery_rate_charges_actual) {
        this.delivery_rate_charges_actual = delivery_rate_charges_actual;
    }

    /**
     * Returns 0 because writeToParcel writes only primitives, strings and a typed list, and no
     * file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel reads are positional, so this sequence must match the Parcel constructor exactly.
        // If a double were added here but not there, every later read would shift by one slot, and
        // the boolean byte would be read from the wrong position.
        dest.writeInt(this.business_type);
        dest.writeDouble(this.first_zone_distance);
        dest.writeDouble(this.first_zone_charges);
        dest.writeDouble(this.next_zone_distance);
        dest.writeDouble(this.next_zone_charges);
        dest.writeDouble(this.over_night_charges);
        dest.writeDouble(this.days_charges);
        dest.writeDouble(this.delivery_rate_charges);
        dest.writeDouble(this.delivery_rate_charges_calculated);
        dest.writeDouble(this.off_price_subscribed);
        dest.writeDouble(this.days_charges_calculated);
        dest.writeDouble(this.over_night_charges_calculated);
        dest.writeDouble(this.delivery_rate_charges_actual);
        // True becomes 1 and false becomes 0. The reader treats any nonzero byte as true.
        dest.writeByte(this.off_price_subscribed_checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.first_zone_distance_string);
        dest.writeString(this.next_zone_distance_string);
        // Each slot is written through its own Parcelable implementation. A null list is written
        // as a marker and read back as null instead of an empty list.
        dest.writeTypedList(this.delivery_slot_list);
        // Written last and read last, after the list, so the slot list's length-prefixed data is
        // consumed before this int is read.
        dest.writeInt(this.delivery_time_type);
    }

    /**
     * Rebuilds the model in the same field order that writeToParcel uses, including
     * delivery_time_type, so a parceled copy keeps a value set after construction.
     */
    protected DetailDictionaryModel(Parcel in) {
        this.business_type = in.readInt();
        this.first_zone_distance = in.readDouble();
        this.first_zone_charges = in.readDouble();
        this.next_zone_distance = in.readDouble();
        this.next_zone_charges = in.readDouble();
        this.over_night_charges = in.readDouble();
        this.days_charges = in.readDouble();
        this.delivery_rate_charges = in.readDouble();
        this.delivery_rate_charges_calculated = in.readDouble();
        this.off_price_subscribed = in.readDouble();
        this.days_charges_calculated = in.readDouble();
        this.over_night_charges_calculated = in.readDouble();
        this.delivery_rate_charges_actual = in.readDouble();
        this.off_price_subscribed_checked = in.readByte() != 0;
        this.first_zone_distance_string = in.readString();
        this.next_zone_distance_string = in.readString();
        // Uses the slot model's own CREATOR to rebuild each element into a new ArrayList.
        this.delivery_slot_list = in.createTypedArrayList(DeliverySlotsListModel.CREATOR);
        this.delivery_time_type = in.readInt();
    }

    /**
     * Android needs this static CREATOR to unparcel the model. createFromParcel calls the
     * protected Parcel constructor, and newArray allocates typed arrays of the requested size.
     */
    public static final Parcelable.Creator<DetailDictionaryModel> CREATOR = new Parcelable.Creator<DetailDictionaryModel>() {
        @Override
        public DetailDictionaryModel createFromParcel(Parcel source) {
            return new DetailDictionaryModel(source);
        }

        @Override
        public DetailDictionaryModel[] newArray(int size) {
            return new DetailDictionaryModel[size];
        }
    };
}
