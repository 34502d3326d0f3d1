/*
 * Pairs a modifier title with the single option chosen for it. It is readable from JSON through
 * Gson and can pass between components as a Parcelable, and Product keeps a list of these.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelectedModifier implements Parcelable {
    @SerializedName("options")
    @Expose
    private SelectedOption options = null;
    @SerializedName("title")
    @Expose
    private String title;

    /**
     * No-arg constructor, so callers can build an instance and fill it through setters.
     */
    public SelectedModifier() {
    }

    /**
     * Reads the option, then the title, matching writeToParcel; the option is recreated through
     * SelectedOption's class loader and is null if none was written.
     */
    protected SelectedModifier(Parcel in) {
        options = in.readParcelable(SelectedOption.class.getClassLoader());
        title = in.readString();
    }

    public static final Creator<SelectedModifier> CREATOR = new Creator<SelectedModifier>() {
        @Override
        public SelectedModifier createFromParcel(Parcel in) {
            return new SelectedModifier(in);
        }

        @Override
        public SelectedModifier[] newArray(int size) {
            return new SelectedModifier[size];
        }
    };

    public SelectedOption getOptions() {
        return options;
    }

    public void setOptions(SelectedOption options) {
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
        dest.writeParcelable(options, flags);
        dest.writeString(title);
    }
}
