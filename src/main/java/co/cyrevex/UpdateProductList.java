/*
 * Callback interface; implementers refresh their product list whenever it fires.
 */
package co.cyrevex;

/**
 * Listener a screen hands to CustomDialogues and ModifiedVariantsAdapter; called after the cart
 * changes so the screen refreshes its product list.
 */
public interface UpdateProductList {
    void notifyAllProducts();
}
