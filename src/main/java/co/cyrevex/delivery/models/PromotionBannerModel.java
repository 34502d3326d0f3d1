/*
 * Maps one promotional banner from JSON through Gson, linking snake_case keys to fields. Only the
 * image URL and business category have accessors and constructor parameters.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionBannerModel {

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * city_id and outlet_id are public and have no accessors, so callers read them directly; the
     * boxed outlet_id is null when its key is absent.
     */
    @SerializedName("city_id")
    @Expose
    public String city_id;

    @SerializedName("outlet_id")
    @Expose
    public Integer outlet_id;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("business_category_id")

    @Expose
    private Integer businessCategoryId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getBusinessCategoryId() {
        return businessCategoryId;
    }

    public void setBusinessCategoryId(Integer businessCategoryId) {
        this.businessCategoryId = businessCategoryId;
    }

    public PromotionBannerModel(String imageUrl, Integer businessCategoryId) {
        this.imageUrl = imageUrl;
        this.businessCategoryId = businessCategoryId;
    }
}
