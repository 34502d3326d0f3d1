/*
 * Immutable after construction. Values come in through the seven-argument constructor or the
 * Parcel constructor, and only getters read them. The coordinates are boxed Doubles, unlike the
 * strings and the id, so either may be null.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable service city as Parser.parseCity builds it. writeToParcel and the Parcel constructor
 * keep the same field order.
 */
public class City implements Parcelable {

    private String city;
    private String city_short_name;
    private String country;
    private String image;
    private int id;
    /**
     * Boxed, so an unknown latitude can stay null; callers that unbox getLat must check for null
     * first.
     */
    private Double lat;
    private Double longitude;

    public City(String city, String city_short_name, String country, String image, int id, Double lat,
                Double longitude) {
        this.city = city;
        this.city_short_name = city_short_name;
        this.country = country;
        this.image = image;
        this.id = id;
        this.lat = lat;
        this.longitude = longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCity_short_name() {
        return city_short_name;
    }

    public String getCountry() {
        return country;
    }

    public String getImage() {
        return image;
    }

    public int getId() {
        return id;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Reads four strings, then the int id, then the two coordinates, matching the writes below one
     * for one.
     */
    protected City(Parcel in) {
        city = in.readString();
        city_short_name = in.readString();
        country = in.readString();
        image = in.readString();
        id = in.readInt();
        // readValue returns null when writeValue stored null, so a missing coordinate stays null
        // instead of becoming 0.0.
        lat = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(city_short_name);
        dest.writeString(country);
        dest.writeString(image);
        dest.writeInt(id);
        // writeValue tags each value with its type, and this is what lets null pass through;
        // writeDouble could not carry a null.
        dest.writeValue(lat);
        dest.writeValue(longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
