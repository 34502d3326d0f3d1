/*
 * Gson model of the top-level custom-order reply: a success flag, a has_custom_order_form flag,
 * and a Data payload holding the form title and groups.
 */
package co.cyrevex.delivery.models.customizedOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomizeOrderResponse {

    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * This flag is a boxed Boolean and is null when the key is absent. Unboxing it in an if or &&
     * then throws NullPointerException.
     */
    @SerializedName("has_custom_order_form")
    @Expose
    private Boolean hasCustomOrderForm;
    @SerializedName("success")
    @Expose
    private Boolean success;

    public Data getData () {
        return data;
    }

    public void setData (Data data) {
        this.data = data;
    }

    public Boolean getHasCustomOrderForm () {
        return hasCustomOrderForm;
    }

    public void setHasCustomOrderForm (Boolean hasCustomOrderForm) {
        this.hasCustomOrderForm = hasCustomOrderForm;
    }

    public Boolean getSuccess () {
        return success;
    }

    public void setSuccess (Boolean success) {
        this.success = success;
    }

}
