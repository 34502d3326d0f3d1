/*
 * A titled list of Option values that Gson fills from JSON and that writeToParcel, the Parcel
 * constructor and CREATOR move through a Parcel in a fixed order.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NoOptions implements Parcelable {

    @SerializedName("options")
    @Expose
    private List<Option> options = null;
    @SerializedName("title")
    @Expose
    private String title;

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first, then the title; the Parcel constructor below reads in that same
        // order, and both sides must change together.
        dest.writeList(this.options);
        dest.writeString(this.title);
    }

    public NoOptions() {
    }

    protected NoOptions(Parcel in) {
        // Allocated before reading, so after unparcelling options is an empty list rather than
        // null when none was written; readList loads each element with Option's class loader.
        this.options = new ArrayList<Option>();
        in.readList(this.options, Option.class.getClassLoader());
        this.title = in.readString();
    }

    public static final Parcelable.Creator<NoOptions> CREATOR = new Parcelable.Creator<NoOptions>() {
        @Override
        public NoOptions createFromParcel(Parcel source) {
            return new NoOptions(source);
        }

        @Override
        public NoOptions[] newArray(int size) {
            return new NoOptions[size];
        }
    };
}
