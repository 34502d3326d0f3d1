/*
 * Bundles a wish-list product with its business, that business's id and name, and a cart flag, so
 * one list row has everything it shows. The constructor fixes all the values.
 */
package co.cyrevex.delivery.models;

/**
 * One wish-list entry: the product, its business and whether the business shows a cart.
 */
public class WishListItemModal {

    private int id;
    private int businessId;
    private boolean showCart;
    /**
     * Product and business objects are kept by reference, so changes made to them elsewhere show
     * through the getters.
     */
    private DispensaryFeaturedProduct product;
    private Dispensary dispensary;
    private String businessName;

    public WishListItemModal(int id, int businessId, boolean showCart, DispensaryFeaturedProduct product,
                             Dispensary dispensary, String businessName) {
        this.id = id;
        this.businessId = businessId;
        this.showCart = showCart;
        this.product = product;
        this.dispensary = dispensary;
        this.businessName = businessName;
    }

    public int getBusinessId() {
        return businessId;
    }

    public boolean isShowCart() {
        return showCart;
    }

    public DispensaryFeaturedProduct getProduct() {
        return product;
    }

    public Dispensary getDispensary() {
        return dispensary;
    }

    public String getBusinessName() {
        return businessName;
    }
}
