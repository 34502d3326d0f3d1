/*
 * A titled group of AddonOption entries that Gson fills from the JSON keys options and title, and
 * that Android can pass between components as a Parcel. writeToParcel writes the list and then the
 * title, and the Parcel constructor reads them back in that same order. A change to one side must
 * be made to the other side too.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Addons implements Parcelable
{

    @SerializedName("options")
    @Expose
    private List<AddonOption> options = null;
    @SerializedName("title")
    @Expose
    private String title;
    public final static Creator<Addons> CREATOR = new Creator<Addons>() {


        public Addons createFromParcel(Parcel in) {
            return new Addons(in);
        }

        public Addons[] newArray(int size) {
            return (new Addons[size]);
        }

    }
            ;

    protected Addons(Parcel in) {
        // A fresh list is needed because readList adds into the list it is handed. AddonOption's
        // class loader is passed so the elements can be rebuilt.
        this.options = new ArrayList<>();
        in.readList(this.options, (AddonOption.class.getClassLoader()));
        this.title = in.readString();
    }

    public Addons() {
    }

    public List<AddonOption> getOptions() {
        return options;
    }

    public void setOptions(List<AddonOption> options) {
        this.options = options;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(options);
        dest.writeString(title);
    }

    public int describeContents() {
        return 0;
    }

}
