/*
 * Holds the name and price of one chosen option, filled from the JSON keys option_name and
 * option_price and carried across Parcels.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectedOption implements Parcelable {

    @SerializedName("option_price")
    @Expose
    private double price;
    @SerializedName("option_name")
    @Expose
    private String title;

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


    public SelectedOption() {

    }

    public static final Creator<SelectedOption> CREATOR = new Creator<SelectedOption>() {
        @Override
        public SelectedOption createFromParcel(Parcel in) {
            return new SelectedOption(in);
        }

        @Override
        public SelectedOption[] newArray(int size) {
            return new SelectedOption[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes the double into a Double with a type tag, and the Parcel constructor
        // casts readValue back to Double before unboxing. Both sides must keep this pairing,
        // because readDouble would misread the tag.
        dest.writeValue(price);
        dest.writeString(title);
    }

    protected SelectedOption(Parcel in) {
        price = (Double) in.readValue(Double.class.getClassLoader());
        title = in.readString();
    }
}
