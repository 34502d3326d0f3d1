/*
 * Carries a delivery timing response for one outlet: an outlet id, a DetailDictionaryModel, a
 * success flag, two message strings and a list of tip values. As a Parcelable, its six fields are
 * written and read in the same order. Three encodings are used: a nested Parcelable for the
 * dictionary, a byte for the flag, and Java serialization for the tip list.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

import co.cyrevex.delivery.DetailDictionaryModel;

import java.util.ArrayList;

public class DeliveryTimingModel implements Parcelable {
    private int outlet_id;
    private DetailDictionaryModel detail_dictionary;
    private boolean success;
    /**
     * Starts as an empty string, but both constructors overwrite it. It can still end up null if
     * null is passed in or read from a Parcel.
     */
    private String message = "";
    private String message_with_business;
    private ArrayList<Double> tip_value_list;

    public DeliveryTimingModel(int outlet_id, DetailDictionaryModel detail_dictionary, boolean success, String message, String message_with_business, ArrayList<Double> tip_value_list) {
        this.outlet_id = outlet_id;
        this.detail_dictionary = detail_dictionary;
        this.success = success;
        this.message = message;
        this.message_with_business = message_with_business;
        this.tip_value_list = tip_value_list;
    }

    public ArrayList<Double> getTip_value_list() {
        return tip_value_list;
    }

    public void setTip_value_list(ArrayList<Double> tip_value_list) {
        this.tip_value_list = tip_value_list;
    }

    public int getOutlet_id() {
        return outlet_id;
    }

    public void setOutlet_id(int outlet_id) {
        this.outlet_id = outlet_id;
    }

    public DetailDictionaryModel getDetail_dictionary() {
        return detail_dictionary;
    }

    public void setDetail_dictionary(DetailDictionaryModel detail_dictionary) {
        this.detail_dictionary = detail_dictionary;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_with_business() {
        return message_with_business;
    }

    public void setMessage_with_business(String message_with_business) {
        this.message_with_business = message_with_business;
    }

    protected DeliveryTimingModel(Parcel in) {
        outlet_id = in.readInt();
        // Passes DetailDictionaryModel's class loader so the nested object can be rebuilt. This
        // returns null if null was written.
        detail_dictionary = in.readParcelable(DetailDictionaryModel.class.getClassLoader());
        success = in.readByte() != 0;
        message = in.readString();
        message_with_business = in.readString();
        // The list was written with writeSerializable, so Java serialization rebuilds it as a new
        // object. The unchecked cast assumes this slot holds the ArrayList of Double that
        // writeToParcel stored there.
        tip_value_list = (ArrayList<Double>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(outlet_id);
        dest.writeParcelable(detail_dictionary, flags);
        // Stores success as byte 1 or 0. The reader treats any non-zero byte as true.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(message);
        dest.writeString(message_with_business);
        dest.writeSerializable(tip_value_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DeliveryTimingModel> CREATOR = new Parcelable.Creator<DeliveryTimingModel>() {
        @Override
        public DeliveryTimingModel createFromParcel(Parcel in) {
            return new DeliveryTimingModel(in);
        }

        @Override
        public DeliveryTimingModel[] newArray(int size) {
            return new DeliveryTimingModel[size];
        }
    };
}
