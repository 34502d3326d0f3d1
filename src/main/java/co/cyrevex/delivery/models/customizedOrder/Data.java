/*
 * Gson payload under the response's data key: a form title and the CustomOrderDetail groups, in
 * JSON array order.
 */
package co.cyrevex.delivery.models.customizedOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("custom_order_details")
    @Expose
    private List<CustomOrderDetail> customOrderDetails = null;

    public List<CustomOrderDetail> getCustomOrderDetails () {
        return customOrderDetails;
    }

    public void setCustomOrderDetails (List<CustomOrderDetail> customOrderDetails) {
        this.customOrderDetails = customOrderDetails;
    }

    public String getTitle () {
        return title;
    }

    public void setTitle (String title) {
        this.title = title;
    }

}
