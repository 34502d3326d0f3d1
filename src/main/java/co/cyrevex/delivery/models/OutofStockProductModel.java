/*
 * Describes one product variant's stock and price state: ids, available and ordered quantities,
 * and flags for zero quantity, out of stock, changed price and sale. It also holds the variant
 * name and an updated price. The constructor only stores values through the setters; nothing here
 * checks the quantities against each other or keeps the flags consistent with them.
 */
package co.cyrevex.delivery.models;

public class OutofStockProductModel {
    private int productId;
    private int variantId;
    private int availableQuantity;
    private int quantity;
    private boolean orderQuantityZero;
    private boolean outofStock;
    private boolean priceUpdated;

    private String productVariantName;

    private double updatedPrice;
    private boolean isOnSale;

    /**
     * The argument order differs from the field order: isOnSale comes right after priceUpdated,
     * before productVariantName and updatedPrice. Four int parameters and four boolean parameters
     * sit side by side, so swapping two of the same type still compiles and stores wrong values.
     */
    public OutofStockProductModel(int productId, int variantId, int availableQuantity, int quantity,
                                  boolean orderQuantityZero, boolean outofStock, boolean priceUpdated,
                                  boolean isOnSale, String productVariantName, double updatedPrice) {
        setProductId(productId);
        setVariantId(variantId);
        setAvailableQuantity(availableQuantity);
        setQuantity(quantity);
        setOrderQuantityZero(orderQuantityZero);
        setOutofStock(outofStock);
        setPriceUpdated(priceUpdated);

        setProductVariantName(productVariantName);
        setUpdatedPrice(updatedPrice);

        // Called last, but the order of the setter calls does not matter, since each setter writes
        // only its own field.
        setOnSale(isOnSale);

    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getVariantId() {
        return variantId;
    }

    public void setVariantId(int variantId) {
        this.variantId = variantId;
    }

    public int getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(int availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isOrderQuantityZero() {
        return orderQuantityZero;
    }

    public void setOrderQuantityZero(boolean orderQuantityZero) {
        this.orderQuantityZero = orderQuantityZero;
    }

    public boolean isOutofStock() {
        return outofStock;
    }

    public void setOutofStock(boolean outofStock) {
        this.outofStock = outofStock;
    }

    public boolean isPriceUpdated() {
        return priceUpdated;
    }

    public void setPriceUpdated(boolean priceUpdated) {
        this.priceUpdated = priceUpdated;
    }

    public String getProductVariantName() {
        return productVariantName;
    }

    public void setProductVariantName(String productVariantName) {
        this.productVariantName = productVariantName;
    }

    public double getUpdatedPrice() {
        return updatedPrice;
    }

    public void setUpdatedPrice(double updatedPrice) {
        this.updatedPrice = updatedPrice;
    }

    public boolean isOnSale() {
        return isOnSale;
    }

    /**
     * Named setOnSale to pair with the isOnSale() getter. The field needs no this qualifier
     * because the parameter name differs from it.
     */
    public void setOnSale(boolean onSale) {
        isOnSale = onSale;
    }

}
