/*
 * Holds one time slot with open, close and cut-off times and an availability flag, and can be
 * passed through a Parcel. Open and close times are stored raw. Their plain getters return them
 * passed through Util.getConvertedDispensaryTime, while getUtcOpenTime and getUtcCloseTime return
 * the stored strings unchanged.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

import co.cyrevex.delivery.Utils.Util;

public class SlotsModel implements Parcelable {
    private String open_time;
    private String close_time;
    private String cut_off_time;
    private boolean is_available;

    public SlotsModel(String open_time, String close_time, String cut_off_time, boolean is_available) {
        this.open_time = open_time;
        this.close_time = close_time;
        this.cut_off_time = cut_off_time;
        this.is_available = is_available;
    }

    protected SlotsModel(Parcel in) {
        open_time = in.readString();
        close_time = in.readString();
        cut_off_time = in.readString();
        is_available = in.readByte() != 0;
    }

    public static final Creator<SlotsModel> CREATOR = new Creator<SlotsModel>() {
        @Override
        public SlotsModel createFromParcel(Parcel in) {
            return new SlotsModel(in);
        }

        @Override
        public SlotsModel[] newArray(int size) {
            return new SlotsModel[size];
        }
    };

    /**
     * Converts on every call without caching; the stored open_time stays exactly as it was set.
     */
    public String getOpen_time() {
        String time = Util.getConvertedDispensaryTime(open_time);
        return time;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public String getClose_time() {

        String time = Util.getConvertedDispensaryTime(close_time);
        return time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }
    /**
     * Returns the stored value untouched, the same string given to the setter and written to the
     * Parcel.
     */
    public String getUtcOpenTime() {
        return open_time;
    }

    public String getUtcCloseTime() {
        return close_time;
    }

    /**
     * Unlike the open and close times, the cut-off time is returned without conversion.
     */
    public String getCut_off_time() {
        return cut_off_time;
    }

    public void setCut_off_time(String cut_off_time) {
        this.cut_off_time = cut_off_time;
    }

    public boolean isIs_available() {
        return is_available;
    }

    public void setIs_available(boolean is_available) {
        this.is_available = is_available;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Raw strings are written, so a round trip keeps unconverted values; the read order in the
        // Parcel constructor must match this one.
        dest.writeString(open_time);
        dest.writeString(close_time);
        dest.writeString(cut_off_time);
        dest.writeByte((byte) (is_available ? 1 : 0));
    }
}
