/*
 * Gson mapping for returned items: an order-level return total kept as a string, and the list of
 * returned products read from return_product_list.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReturnItems {

    @SerializedName("order_total_return")
    @Expose
    private String orderTotalReturn;
    /**
     * Stays null, not empty, when the JSON lacks the key.
     */
    @SerializedName("return_product_list")
    @Expose
    private List<ReturnedProduct> returnedProduct = null;

    public String getOrderTotalReturn() {
        return orderTotalReturn;
    }

    public void setOrderTotalReturn(String orderTotalReturn) {
        this.orderTotalReturn = orderTotalReturn;
    }

    public List<ReturnedProduct> getReturnedProduct() {
        return returnedProduct;
    }

    public void setReturnedProduct(List<ReturnedProduct> returnedProduct) {
        this.returnedProduct = returnedProduct;
    }

}
