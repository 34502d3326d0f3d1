/*
 * Gson model of one line item in an order-request details reply. It carries product and variant
 * identity, quantity, unit, sale and subtotal prices, chosen modifiers and addons, and
 * preformatted display strings. Every field is boxed or a reference, so a key missing from the
 * JSON reads back as null. OrderRequestDetailsResponse holds a list of these, and its products
 * binding adapter passes that list to OrderRequestProductListAdapter.
 */
package co.cyrevex.delivery.models.orderRequest;

import co.cyrevex.delivery.models.Addons;
import co.cyrevex.delivery.models.NoOptions;
import co.cyrevex.delivery.models.SelectedModifier;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product {

    /**
     * A list of SelectedModifier in JSON array order. An absent key leaves it null, while an empty
     * array gives an empty list.
     */
    @SerializedName("modifiers")
    @Expose
    private List<SelectedModifier> modifiers = null;
    /**
     * Stored as sent. Nothing here multiplies unitPrice by quantity or adds modifier prices, so
     * changing quantity through its setter leaves this value as it was.
     */
    @SerializedName("sub_total")
    @Expose
    private Double subTotal;
    /**
     * Integer code kept as sent; this class does not apply it to any price.
     */
    @SerializedName("modifier_price_calculation")
    @Expose
    private Integer modifierPriceCalculation;
    @SerializedName("unit_price")
    @Expose
    private Double unitPrice;
    /**
     * Unboxing getVariantId or getProductId when its key was missing throws NullPointerException.
     */
    @SerializedName("variant_id")
    @Expose
    private Integer variantId;
    /**
     * This price string and variant_modifier_total_price_string are kept as raw JSON strings, with
     * no parsing or recomputation.
     */
    @SerializedName("variant_modifier_price_string")
    @Expose
    private String variantModifierPriceString;
    /**
     * salePrice and isOnSale come under separate keys, and nothing here ties them together. A sale
     * price can therefore be set while isOnSale is false or null.
     */
    @SerializedName("sale_price")
    @Expose
    private Double salePrice;
    /**
     * A single Addons object, not a list; null when the key is absent.
     */
    @SerializedName("addons")
    @Expose
    private Addons addons;
    @SerializedName("img_url")
    @Expose
    private String imgUrl;
    @SerializedName("product_name")
    @Expose
    private String productName;
    /**
     * A boxed Integer, so a missing key reads as null rather than zero.
     */
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("formatted_string")
    @Expose
    private String formattedString;
    @SerializedName("variant_name")
    @Expose
    private String variantName;
    @SerializedName("product_id")
    @Expose
    private Integer productId;
    /**
     * Variant name and description are separate keys with separate accessors; neither is built
     * from the other.
     */
    @SerializedName("variant_description")
    @Expose
    private String variantDescription;
    @SerializedName("is_on_sale")
    @Expose
    private Boolean isOnSale;
    @SerializedName("variant_modifier_total_price_string")
    @Expose
    private String variantModifierTotalPriceString;
    @SerializedName("no_options")
    @Expose
    private NoOptions noOptions;
    /**
     * Declared last, though its accessors come first. Gson maps fields by key name, not by
     * position, so field and accessor order do not matter.
     */
    @SerializedName("sku")
    @Expose
    private String sku;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public NoOptions getNoOptions() {
        return noOptions;
    }

    public void setNoOptions(NoOptions noOptions) {
        this.noOptions = noOptions;
    }

    public String getVariantModifierTotalPriceString() {
        return variantModifierTotalPriceString;
    }

    public void setVariantModifierTotalPriceString(String variantModifierTotalPriceString) {
        this.variantModifierTotalPriceString = variantModifierTotalPriceString;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public String getVariantDescription() {
        return variantDescription;
    }

    public void setVariantDescription(String variantDescription) {
        this.variantDescription = variantDescription;
    }

    public Boolean getIsOnSale() {
        return isOnSale;
    }

    public void setIsOnSale(Boolean isOnSale) {
        this.isOnSale = isOnSale;
    }

    public String getFormattedString() {
        return formattedString;
    }

    public void setFormattedString(String formattedString) {
        this.formattedString = formattedString;
    }

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public Integer getModifierPriceCalculation() {
        return modifierPriceCalculation;
    }

    public void setModifierPriceCalculation(Integer modifierPriceCalculation) {
        this.modifierPriceCalculation = modifierPriceCalculation;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public List<SelectedModifier> getModifiers() {
        return modifiers;
    }

    public void setModifiers(List<SelectedModifier> modifiers) {
        this.modifiers = modifiers;
    }

    public Integer getVariantId() {
        return variantId;
    }

    public void setVariantId(Integer variantId) {
        this.variantId = variantId;
    }

    public String getVariantModifierPriceString() {
        return variantModifierPriceString;
    }

    public void setVariantModifierPriceString(String variantModifierPriceString) {
        this.variantModifierPriceString = variantModifierPriceString;
    }

    public Double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(Double salePrice) {
        this.salePrice = salePrice;
    }

    public Addons getAddons() {
        return addons;
    }

    public void setAddons(Addons addons) {
        this.addons = addons;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

}
