/*
 * Four booleans say which payment options are available, and the object can move between Android
 * components as a Parcelable. Each flag is written as one byte, 1 for true and 0 for false, and
 * read back in the same order. The writer and the Parcel constructor must therefore change
 * together.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentMethodOptions implements Parcelable {

    boolean isCod;
    boolean isBankTransfer;
    boolean isMPos;
    boolean isOnlinePayment;

    public PaymentMethodOptions(boolean isCod, boolean isBankTransfer, boolean isMPos, boolean isOnlinePayment) {
        this.isCod = isCod;
        this.isBankTransfer = isBankTransfer;
        this.isMPos = isMPos;
        this.isOnlinePayment = isOnlinePayment;
    }

    protected PaymentMethodOptions(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1 written by writeToParcel.
        isCod = in.readByte() != 0;
        isBankTransfer = in.readByte() != 0;
        isMPos = in.readByte() != 0;
        isOnlinePayment = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate typed arrays
     * of it.
     */
    public static final Creator<PaymentMethodOptions> CREATOR = new Creator<PaymentMethodOptions>() {
        @Override
        public PaymentMethodOptions createFromParcel(Parcel in) {
            return new PaymentMethodOptions(in);
        }

        @Override
        public PaymentMethodOptions[] newArray(int size) {
            return new PaymentMethodOptions[size];
        }
    };

    public boolean isCod() {
        return isCod;
    }

    public void setCod(boolean cod) {
        isCod = cod;
    }

    public boolean isBankTransfer() {
        return isBankTransfer;
    }

    public void setBankTransfer(boolean bankTransfer) {
        isBankTransfer = bankTransfer;
    }

    public boolean isMPos() {
        return isMPos;
    }

    public void setMPos(boolean MPos) {
        isMPos = MPos;
    }

    public boolean isOnlinePayment() {
        return isOnlinePayment;
    }

    public void setOnlinePayment(boolean onlinePayment) {
        isOnlinePayment = onlinePayment;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (cod, bank transfer, mPos, online payment) must match the Parcel
        // constructor; moving one line would shift every flag after it.
        dest.writeByte((byte) (isCod ? 1 : 0));
        dest.writeByte((byte) (isBankTransfer ? 1 : 0));
        dest.writeByte((byte) (isMPos ? 1 : 0));
        dest.writeByte((byte) (isOnlinePayment ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
