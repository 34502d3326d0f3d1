/*
 * Carries a product's id, name, image, wish-list flag and variant list between screens. The
 * constructor keeps only those five values. The parcel carries them as an int, two strings, a flag
 * byte and a typed Variant list.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcelable product of a business with its variants. mVariants is the same list getVariants()
 * returns, so cart changes made through either are seen by both. writeToParcel and the Parcel
 * constructor keep the same field order.
 */
public class DispensaryFeaturedProduct implements Parcelable {

    private int id;
    private String name;
    private String img;
    private boolean isWishList;
    /**
     * Public and assignable, so code outside this class can replace the list, and getVariants then
     * returns the replacement.
     */
    public ArrayList<Variant> mVariants;

    /**
     * Argument order as Parser passes it. vendor, description, product type and tax exemption are
     * not read from this object.
     */
    public DispensaryFeaturedProduct(String vendor, String description, String img, String productType,
                                     String name, int id, boolean taxExempt, boolean isWishList,
                                     ArrayList<Variant> variants) {
        this.img = img;
        this.name = name;
        this.id = id;
        this.isWishList = isWishList;
        // Keeps the caller's list itself, not a copy, so the caller and this product see each
        // other's changes.
        this.mVariants = variants;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public ArrayList<Variant> getVariants() {
        return mVariants;
    }

    public boolean isWishList() {
        return isWishList;
    }

    public void setWishList(boolean wishList) {
        isWishList = wishList;
    }

    protected DispensaryFeaturedProduct(Parcel in) {
        id = in.readInt();
        name = in.readString();
        img = in.readString();
        isWishList = in.readByte() != 0;
        // Builds a fresh list through Variant.CREATOR, so a product read from a Parcel no longer
        // shares its variants with the sender; a null list stays null.
        mVariants = in.createTypedArrayList(Variant.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(img);
        // One byte for the wish-list flag, read back as true for any non-zero value.
        dest.writeByte(isWishList ? (byte) 1 : (byte) 0);
        dest.writeTypedList(mVariants);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DispensaryFeaturedProduct> CREATOR = new Creator<DispensaryFeaturedProduct>() {
        @Override
        public DispensaryFeaturedProduct createFromParcel(Parcel in) {
            return new DispensaryFeaturedProduct(in);
        }

        @Override
        public DispensaryFeaturedProduct[] newArray(int size) {
            return new DispensaryFeaturedProduct[size];
        }
    };
}
