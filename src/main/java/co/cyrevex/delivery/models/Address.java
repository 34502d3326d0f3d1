/*
 * Holds one address in plain fields and moves it between screens as a Parcel. The Parcel layout is
 * an int id, twelve strings from street to notes, latitude, longitude, then the default flag as
 * one byte. The two public constructors leave different fields unset. A few setters let screens
 * fill in the id, city, state, lines, coordinates and default flag after construction.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parcelable address of a user, business or outlet. Built by Parser and AddressActivity, or filled
 * by Gson from the keys of the server's address object. writeToParcel and the Parcel constructor
 * keep the same field order.
 */
public class Address implements Parcelable {

    /**
     * Server id; stays 0 with the shorter constructor until setAddress_id is called.
     */
    @SerializedName("id")
    @Expose
    private int address_id;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("route")
    @Expose
    private String route;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("zip")
    @Expose
    private String zip;
    @SerializedName("area")
    @Expose
    private String area;
    @SerializedName("address_line1")
    @Expose
    private String address_line1;
    @SerializedName("address_line2")
    @Expose
    private String address_line2;
    @SerializedName("apart_no")
    @Expose
    private String apart_no;
    @SerializedName("house_building_no")
    @Expose
    private String house_no;
    @SerializedName("place_label")
    @Expose
    private String place_label;
    /**
     * Starts as an empty string, so an Address built by the shorter constructor returns "" from
     * getNotes rather than null; the long constructor overwrites it with whatever it gets, null
     * included.
     */
    @SerializedName("notes")
    @Expose
    private String notes = "";
    @SerializedName("latitude")
    @Expose
    private double latitude;
    @SerializedName("longitude")
    @Expose
    private double longitude;
    /**
     * Default flag; false unless the long constructor or setIs_default sets it.
     */
    @SerializedName("is_default")
    @Expose
    private boolean is_default;

    /**
     * latitude and longitude arrive boxed but go into primitive doubles, so passing null for
     * either throws a NullPointerException on unboxing; callers must pass a number.
     */
    public Address(String street, String route, String city, String state, String zip, String area,
                   String address_line1, String address_line2, String apart_no, String house_no,
                   String place_label, String notes, Double latitude, Double longitude, int address_id,
                   boolean is_default) {
        this.street = street;
        this.route = route;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.area = area;
        this.address_line1 = address_line1;
        this.address_line2 = address_line2;
        this.apart_no = apart_no;
        this.house_no = house_no;
        this.place_label = place_label;
        this.notes = notes;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address_id = address_id;
        this.is_default = is_default;
    }

    /**
     * Longitude comes before latitude here, as Parser.parseAddress passes them.
     */
    public Address(String street, String city, String state, String zip, String area, String address_line1,
                   String address_line2, String apart_no, Double longitude, Double latitude, String house_no) {
        // route, place_label, address_id and is_default are not set here, so they stay null, null,
        // 0 and false, and notes keeps its empty string.
        this.street = street;
        this.city = city;
        this.state = state;
        this.zip = zip;
        this.area = area;
        this.address_line1 = address_line1;
        this.address_line2 = address_line2;
        this.apart_no = apart_no;
        // Both coordinates are unboxed into primitive fields, so a null longitude or latitude
        // throws here.
        this.longitude = longitude;
        this.latitude = latitude;
        this.house_no = house_no;
    }

    public int getAddress_id() {
        return address_id;
    }

    public void setAddress_id(int address_id) {
        this.address_id = address_id;
    }

    public String getStreet() {
        return street;
    }

    public String getRoute() {
        return route;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public String getArea() {
        return area;
    }

    public String getAddress_line1() {
        return address_line1;
    }

    public void setAddress_line1(String address_line1) {
        this.address_line1 = address_line1;
    }

    public void setAddress_line2(String address_line2) {
        this.address_line2 = address_line2;
    }

    public String getApart_no() {
        return apart_no;
    }

    public String getHouse_no() {
        return house_no;
    }

    public String getPlace_label() {
        return place_label;
    }

    public String getNotes() {
        return notes;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    /**
     * Every read must match a write in writeToParcel by type and position, or every later field is
     * read from the wrong place.
     */
    protected Address(Parcel in) {
        address_id = in.readInt();
        street = in.readString();
        route = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();
        area = in.readString();
        address_line1 = in.readString();
        address_line2 = in.readString();
        apart_no = in.readString();
        house_no = in.readString();
        place_label = in.readString();
        notes = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // Any non-zero byte reads back as true.
        is_default = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(address_id);
        // writeString accepts null and readString then returns null, so unset text fields survive
        // the round trip as null.
        dest.writeString(street);
        dest.writeString(route);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);
        dest.writeString(area);
        dest.writeString(address_line1);
        dest.writeString(address_line2);
        dest.writeString(apart_no);
        dest.writeString(house_no);
        dest.writeString(place_label);
        dest.writeString(notes);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeByte(is_default ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
