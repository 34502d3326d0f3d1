/*
 * Gson mapping for one returned product line, holding its quantity, variant identity, names,
 * description, image and price. The unit price appears twice, as a number and as a preformatted
 * string, while the return subtotal exists only as a string. No value here is computed from
 * another.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReturnedProduct {

    /**
     * Integer fields are boxed, so a missing key leaves null, and unboxing such a field in
     * arithmetic would throw.
     */
    @SerializedName("return_quantity")
    @Expose
    private Integer returnQuantity;
    @SerializedName("variant_description")
    @Expose
    private String variantDescription;
    /**
     * The subtotal is taken as sent and is not derived here from returnQuantity times unitPrice.
     */
    @SerializedName("return_sub_total")
    @Expose
    private String returnSubTotal;
    @SerializedName("variant_id")
    @Expose
    private Integer variantId;
    @SerializedName("sku")
    @Expose
    private String sku;
    /**
     * The JSON key is_on_sale maps to isOnSale. Two accessor pairs, getOnSale/setOnSale and
     * getIsOnSale/setIsOnSale, read and write this same field, so each pair sees the other's
     * changes.
     */
    @SerializedName("is_on_sale")
    @Expose
    private Boolean isOnSale;
    @SerializedName("unit_price_string")
    @Expose
    private String unitPriceString;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("variant_name")
    @Expose
    private String variantName;
    @SerializedName("product_description")
    @Expose
    private String productDescription;
    /**
     * Numeric unit price kept alongside unitPriceString; the two are stored independently, and
     * setting one does not update the other.
     */
    @SerializedName("unit_price")
    @Expose
    private Double unitPrice;
    @SerializedName("img_url")
    @Expose
    private String imgUrl;

    public Integer getReturnQuantity() {
        return returnQuantity;
    }

    public void setReturnQuantity(Integer returnQuantity) {
        this.returnQuantity = returnQuantity;
    }

    public String getVariantDescription() {
        return variantDescription;
    }

    public void setVariantDescription(String variantDescription) {
        this.variantDescription = variantDescription;
    }

    public String getReturnSubTotal() {
        return returnSubTotal;
    }

    public void setReturnSubTotal(String returnSubTotal) {
        this.returnSubTotal = returnSubTotal;
    }

    public Integer getVariantId() {
        return variantId;
    }

    public void setVariantId(Integer variantId) {
        this.variantId = variantId;
    }

    public String getSku() {
        return sku;
    }

    public Boolean getOnSale() {
        return isOnSale;
    }

    public void setOnSale(Boolean onSale) {
        isOnSale = onSale;
    }

    public String getUnitPriceString() {
        return unitPriceString;
    }

    public void setUnitPriceString(String unitPriceString) {
        this.unitPriceString = unitPriceString;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsOnSale() {
        return isOnSale;
    }

    public void setIsOnSale(Boolean isOnSale) {
        this.isOnSale = isOnSale;
    }

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
