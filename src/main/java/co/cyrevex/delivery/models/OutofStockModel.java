/*
 * Groups a list of out-of-stock product entries with a flag saying whether the order needs
 * updating, and a dispensary id. The constructor routes all three values through the setters. The
 * list is stored and returned as the same object, not copied.
 */
package co.cyrevex.delivery.models;

import java.util.ArrayList;

public class OutofStockModel {

    private ArrayList<OutofStockProductModel> mOutofStockProductModelArrayList;
    private boolean orderUpdateRequired;

    public OutofStockModel(boolean orderUpdateRequired,
                           ArrayList<OutofStockProductModel> outofStockProductModelArrayList,
                           String dispensaryId) {
        setOrderUpdateRequired(orderUpdateRequired);
        setOutofStockProductModelArrayList(outofStockProductModelArrayList);
        setDispensaryId(dispensaryId);
    }

    public boolean isOrderUpdateRequired() {
        return orderUpdateRequired;
    }

    public void setOrderUpdateRequired(boolean orderUpdateRequired) {
        this.orderUpdateRequired = orderUpdateRequired;
    }

    public ArrayList<OutofStockProductModel> getOutofStockProductModelArrayList() {
        return mOutofStockProductModelArrayList;
    }

    public void setOutofStockProductModelArrayList(ArrayList<OutofStockProductModel> outofStockProductModelArrayList) {
        this.mOutofStockProductModelArrayList = outofStockProductModelArrayList;
    }

    /**
     * Declared below the methods, but the constructor still sets it through setDispensaryId, like
     * the other two fields.
     */
    private String dispensaryId;

    public String getDispensaryId() {
        return dispensaryId;
    }

    public void setDispensaryId(String dispensaryId) {
        this.dispensaryId = dispensaryId;
    }

}
