/*
 * A titled group of ModifierOption values that Gson fills from JSON and that Android can pass
 * through a Parcel between components. The Parcel constructor and CREATOR rebuild exactly what
 * writeToParcel writes.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable, Gson-filled group of ModifierOption choices under one title.
 */
public class Modifier implements Parcelable {

    @SerializedName("options")
    @Expose
    private List<ModifierOption> options = null;
    @SerializedName("title")
    @Expose
    private String title;

    public List<ModifierOption> getOptions() {
        return options;
    }

    public void setOptions(List<ModifierOption> options) {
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
        // The list is written before the title, and the Parcel constructor reads them back in that
        // same order; changing the order on one side only misreads the data. Each option goes
        // through Parcel.writeValue, which needs a type Parcel knows how to write.
        dest.writeList(this.options);
        dest.writeString(this.title);
    }


    public Modifier() {
    }

    protected Modifier(Parcel in) {
        // A new list is allocated before readList appends into it, so options comes back non-null
        // even when null was written, unlike a Gson-built Modifier whose JSON lacked the key.
        this.options = new ArrayList<ModifierOption>();
        in.readList(this.options, ModifierOption.class.getClassLoader());
        this.title = in.readString();
    }

    public static final Parcelable.Creator<Modifier> CREATOR = new Parcelable.Creator<Modifier>() {
        @Override
        public Modifier createFromParcel(Parcel source) {
            return new Modifier(source);
        }

        @Override
        public Modifier[] newArray(int size) {
            return new Modifier[size];
        }
    };
}
