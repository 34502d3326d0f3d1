/*
 * Immutable outlet record that can be handed between screens as a Parcelable. Its Address is
 * parcelled inside it, so both classes must stay parcelable together.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable outlet of a business for pickup and dine-in. The address may be null (an outlet read
 * from a QR code). writeToParcel and the Parcel constructor keep the same field order.
 */
public class Outlet implements Parcelable {

    private int id;
    private String name;
    private Address address;
    private String img;
    private String alias;

    public Outlet(int id, String name, Address address, String img, String alias) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.img = img;
        this.alias = alias;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Address getAddress() {
        return address;
    }

    public String getImg() {
        return img;
    }

    public String getAlias() {
        return alias;
    }

    protected Outlet(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // Reads back what writeParcelable wrote, including a null marker, so an outlet without an
        // address comes back with null rather than failing.
        address = in.readParcelable(Address.class.getClassLoader());
        img = in.readString();
        alias = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        // Writes the Address's class name and then its own fields, and passes the flags on to it.
        dest.writeParcelable(address, flags);
        dest.writeString(img);
        dest.writeString(alias);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Android parcel code looks this field up by name, so it must stay public, static and
     * called CREATOR.
     */
    public static final Creator<Outlet> CREATOR = new Creator<Outlet>() {
        @Override
        public Outlet createFromParcel(Parcel in) {
            return new Outlet(in);
        }

        @Override
        public Outlet[] newArray(int size) {
            return new Outlet[size];
        }
    };
}
