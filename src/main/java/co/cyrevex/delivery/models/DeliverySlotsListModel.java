/*
 * Groups one day's delivery slots with an index and a day string, and lets them travel as a
 * Parcelable. The slots are written as a typed SlotsModel list and read back through
 * SlotsModel.CREATOR, so SlotsModel must itself be Parcelable.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DeliverySlotsListModel implements Parcelable {
    private int index;
    private ArrayList<SlotsModel> slots;
    private String day;

    public DeliverySlotsListModel(int index, ArrayList<SlotsModel> slots, String day) {
        this.index = index;
        this.slots = slots;
        this.day = day;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ArrayList<SlotsModel> getSlots() {
        return slots;
    }

    public void setSlots(ArrayList<SlotsModel> slots) {
        this.slots = slots;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * Reads the index, the slots and the day in the same order that writeToParcel writes them.
     */
    protected DeliverySlotsListModel(Parcel in) {
        index = in.readInt();
        // Builds a new ArrayList from the typed entries. If a null list was written, this returns
        // null, so slots can come back null.
        slots = in.createTypedArrayList(SlotsModel.CREATOR);
        day = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        // The typed form writes each SlotsModel without its class name, so the reader must supply
        // SlotsModel.CREATOR.
        dest.writeTypedList(slots);
        dest.writeString(day);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DeliverySlotsListModel> CREATOR = new Parcelable.Creator<DeliverySlotsListModel>() {
        @Override
        public DeliverySlotsListModel createFromParcel(Parcel in) {
            return new DeliverySlotsListModel(in);
        }

        @Override
        public DeliverySlotsListModel[] newArray(int size) {
            return new DeliverySlotsListModel[size];
        }
    };
}
