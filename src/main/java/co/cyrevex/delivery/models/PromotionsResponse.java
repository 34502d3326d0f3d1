/*
 * Maps a JSON response into one object through Gson. It holds a success flag and four lists:
 * promotion banners, business categories, trending businesses and the user's stores. Each has a
 * getter and setter.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionsResponse {

    /**
     * Boxed Boolean that is null when the key is missing, so unboxing it directly would throw a
     * NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * Lists start as null and stay null when Gson finds no matching key, so callers must check for
     * null before iterating instead of expecting an empty list.
     */
    @SerializedName("promotion_banner_list")
    @Expose
    private List<PromotionBannerModel> promotionBannerList = null;
    @SerializedName("business_categories_list")
    @Expose
    private List<BusinessCategoryModel> businessCategoriesList = null;
    @SerializedName("trending_businesses_list")
    @Expose
    private List<TrendingBusinessModel> trendingBusinessList = null;
    /**
     * my_stores uses the same element type as trending_businesses_list, so both lists can feed the
     * same code that consumes TrendingBusinessModel.
     */
    @SerializedName("my_stores")
    @Expose
    private List<TrendingBusinessModel> myStoreList = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }
    public List<TrendingBusinessModel> getMyStoreList() {
        return myStoreList;
    }

    public void setMyStoreList(List<TrendingBusinessModel> myStoreList) {
        this.myStoreList = myStoreList;
    }

    public List<PromotionBannerModel> getPromotionBannerList() {
        return promotionBannerList;
    }

    public void setPromotionBannerList(List<PromotionBannerModel> promotionBannerList) {
        this.promotionBannerList = promotionBannerList;
    }

    public List<BusinessCategoryModel> getBusinessCategoriesList() {
        return businessCategoriesList;
    }

    public void setBusinessCategoriesList(List<BusinessCategoryModel> businessCategoriesList) {
        this.businessCategoriesList = businessCategoriesList;
    }

    public List<TrendingBusinessModel> getTrendingBusinessList() {
        return trendingBusinessList;
    }

    public void setTrendingBusinessList(List<TrendingBusinessModel> trendingBusinessList) {
        this.trendingBusinessList = trendingBusinessList;
    }

}
