/*
 * Holds the parts of a product detail that screens show, plus a wish-list flag that can change
 * after construction.
 */
package co.cyrevex.delivery.models;

import java.util.ArrayList;

/**
 * Product detail as Parser builds it. Only title, description, image list and the wish-list flag
 * are read from it.
 */
public class ProductDetail {

    private String description;
    private String title;
    /**
     * The caller's list itself is kept, not a copy, so later changes to it show through
     * getListImagesUrl.
     */
    private ArrayList<String> listImagesUrl;
    private boolean isWishList;

    /**
     * Argument order as Parser passes it.
     */
    public ProductDetail(String vendor, String description, String title, String collection, String img,
                         String type, int typeId, int vendorId, int productId, boolean taxExempt,
                         ArrayList<Variant> variants, ArrayList<String> listImagesUrl, String subType,
                         boolean isDispensaryProduct, boolean isWishList) {
        this.description = description;
        this.title = title;
        this.listImagesUrl = listImagesUrl;
        this.isWishList = isWishList;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getListImagesUrl() {
        return listImagesUrl;
    }

    public boolean isWishList() {
        return isWishList;
    }

    /**
     * The only setter, so a screen can update the wish-list state in place without rebuilding the
     * object.
     */
    public void setWishList(boolean wishList) {
        isWishList = wishList;
    }
}
