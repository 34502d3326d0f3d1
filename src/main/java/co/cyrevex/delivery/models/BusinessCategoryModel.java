/*
 * Gson fills the annotated fields by the server keys, while built-in tiles are assembled in code
 * through the setters. drawable has no annotation, so Gson never sets it and it stays 0 for
 * categories read from the server.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Business category tile of the home screen. Gson fills it from business_categories_list; the
 * built-in tiles set a bundled drawable instead of an image URL. The outline colour is hex without
 * the leading '#'.
 */
public class BusinessCategoryModel {

    /**
     * Server id; the setter lets tiles built in code carry an id too.
     */
    @SerializedName("business_category_id")
    @Expose
    private int businessId;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("category_description")
    @Expose
    private String categoryDescription;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Kept exactly as sent, for example "FF0000", so '#' has to be prepended before a colour
     * parser can read it.
     */
    @SerializedName("outline_color")
    @Expose
    private String outline_color;
    /**
     * Drawable resource id; 0 when unset.
     */
    private int drawable;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOutline_color() {
        return outline_color;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
