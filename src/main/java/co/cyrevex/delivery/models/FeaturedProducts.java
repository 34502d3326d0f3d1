/*
 * Groups one category's featured products so the group can be passed between Android components as
 * a Parcelable. writeToParcel writes the category name, then its id, then the product list. The
 * Parcel constructor reads the same three values back in that order, and CREATOR uses it to
 * rebuild instances.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class FeaturedProducts implements Parcelable {
    private String category;
    private int categoryId;
    private ArrayList<DispensaryFeaturedProduct> mDispensaryFeaturedProducts;

    public FeaturedProducts(String category, int categoryId,
                            ArrayList<DispensaryFeaturedProduct> dispensaryFeaturedProducts) {
        setCategory(category);
        setCategoryId(categoryId);
        setDispensaryFeaturedProducts(dispensaryFeaturedProducts);
    }

    /**
     * Reads must match the order used in writeToParcel exactly; reordering either side makes the
     * list read from the wrong position and corrupts the rebuilt object.
     */
    protected FeaturedProducts(Parcel in) {
        category = in.readString();
        categoryId = in.readInt();
        mDispensaryFeaturedProducts = in.createTypedArrayList(DispensaryFeaturedProduct.CREATOR);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public ArrayList<DispensaryFeaturedProduct> getDispensaryFeaturedProducts() {
        return mDispensaryFeaturedProducts;
    }

    public void setDispensaryFeaturedProducts(ArrayList<DispensaryFeaturedProduct> dispensaryFeaturedProducts) {
        this.mDispensaryFeaturedProducts = dispensaryFeaturedProducts;
    }

    /**
     * Android looks up this static CREATOR field by name when unparcelling, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<FeaturedProducts> CREATOR = new Creator<FeaturedProducts>() {
        @Override
        public FeaturedProducts createFromParcel(Parcel in) {
            return new FeaturedProducts(in);
        }

        @Override
        public FeaturedProducts[] newArray(int size) {
            return new FeaturedProducts[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeInt(categoryId);
        dest.writeTypedList(mDispensaryFeaturedProducts);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

}
