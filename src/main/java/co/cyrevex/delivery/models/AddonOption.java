/*
 * Holds one add-on option's price, title and id, which Gson fills from the JSON keys named in
 * @SerializedName. It also holds a local checked flag and carries all four values between Android
 * components as a Parcelable. CREATOR rebuilds each instance through the protected Parcel
 * constructor.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parcelable option with price, title and id from JSON. checked is local selection state with no
 * annotations, yet it travels through the parcel.
 */
public class AddonOption implements Parcelable {

    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * Starts false for objects made by Gson or the no-arg constructor; an unparceled copy keeps
     * the sender's value.
     */
    private boolean checked = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AddonOption() {
    }



    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    protected AddonOption(Parcel in) {
        // The read order price, title, id, checked must mirror writeToParcel. price goes through
        // writeValue/readValue as a boxed Double, so switching only one side to writeDouble would
        // misalign every later field.
        this.price = (Double) in.readValue(Double.class.getClassLoader());
        this.title = in.readString();
        this.id = in.readInt();
        this.checked = in.readByte() != 0;
    }



    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes the double and writes a type tag ahead of it, which readValue in the
        // constructor consumes.
        dest.writeValue(this.price);
        dest.writeString(this.title);
        dest.writeInt(this.id);
        // One byte per boolean, 1 for true; the constructor treats any nonzero byte as true.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<AddonOption> CREATOR = new Parcelable.Creator<AddonOption>() {
        @Override
        public AddonOption createFromParcel(Parcel source) {
            return new AddonOption(source);
        }

        @Override
        public AddonOption[] newArray(int size) {
            // Returns an array of nulls of the requested size for the Parcel machinery to fill.
            return new AddonOption[size];
        }
    };
}
