/*
 * Describes one delivery package offer. The offer has a plan id, a number of deliveries, a
 * validity number and its display string, a package price, an off price, a discount, and whether
 * it was bought before. As a Parcelable, it is written by writeToParcel and rebuilt by the Parcel
 * constructor, which handle the eight fields in the same order. Adding or moving a field means
 * editing both together.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryPkgModel implements Parcelable {
    private int no_of_deliveries;
    private int validity;
    private double package_price;
    private double off_price;
    private double discount;
    private String validity_string;
    private String plan_id;
    /**
     * Not a constructor argument. It starts false and changes only through setIs_purchased_before
     * or when it is read from a Parcel.
     */
    private boolean is_purchased_before;

    /**
     * The constructor takes plan_id first, but the Parcel stores it near the end. Only the write
     * order in writeToParcel and the read order below must match each other.
     */
    public DeliveryPkgModel(String plan_id, int no_of_deliveries, int validity, double package_price, double off_price, double discount, String validity_string) {
        this.plan_id = plan_id;
        this.no_of_deliveries = no_of_deliveries;
        this.validity = validity;
        this.package_price = package_price;
        this.off_price = off_price;
        this.discount = discount;
        this.validity_string = validity_string;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public int getNo_of_deliveries() {
        return no_of_deliveries;
    }

    public void setNo_of_deliveries(int no_of_deliveries) {
        this.no_of_deliveries = no_of_deliveries;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    public double getPackage_price() {
        return package_price;
    }

    public void setPackage_price(double package_price) {
        this.package_price = package_price;
    }

    public double getOff_price() {
        return off_price;
    }

    public void setOff_price(double off_price) {
        this.off_price = off_price;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getValidity_string() {
        return validity_string;
    }

    public void setValidity_string(String validity_string) {
        this.validity_string = validity_string;
    }

    public boolean isIs_purchased_before() {
        return is_purchased_before;
    }

    public void setIs_purchased_before(boolean is_purchased_before) {
        this.is_purchased_before = is_purchased_before;
    }


    protected DeliveryPkgModel(Parcel in) {
        no_of_deliveries = in.readInt();
        validity = in.readInt();
        package_price = in.readDouble();
        off_price = in.readDouble();
        discount = in.readDouble();
        validity_string = in.readString();
        plan_id = in.readString();
        // The flag travels as one byte. Any non-zero byte reads back as true, and 0 as false.
        is_purchased_before = in.readByte()!=0;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(no_of_deliveries);
        dest.writeInt(validity);
        dest.writeDouble(package_price);
        dest.writeDouble(off_price);
        dest.writeDouble(discount);
        dest.writeString(validity_string);
        dest.writeString(plan_id);
        dest.writeByte((byte)(is_purchased_before?1:0));
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild the object, so nothing in this
     * class calls it directly.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DeliveryPkgModel> CREATOR = new Parcelable.Creator<DeliveryPkgModel>() {
        @Override
        public DeliveryPkgModel createFromParcel(Parcel in) {
            return new DeliveryPkgModel(in);
        }

        @Override
        public DeliveryPkgModel[] newArray(int size) {
            return new DeliveryPkgModel[size];
        }
    };
}
