/*
 * A parcelable option that reuses its parent's fields and parcel layout and adds only a creator
 * that builds Options.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Option of a NoOptions group. It has the same JSON keys (price, title, id) and local checked
 * state as AddonOption, so it takes them from there; its own CREATOR rebuilds an Option from a
 * parcel.
 */
public class Option extends AddonOption {

    public Option() {
    }

    /**
     * Hands every read to the parent, so the parcel must hold the fields in the order the parent
     * writes them.
     */
    protected Option(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel source) {
            return new Option(source);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
