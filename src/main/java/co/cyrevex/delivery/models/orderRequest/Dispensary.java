/*
 * Holds the business name that Gson reads from the business_name key; it stays null when the key
 * is absent.
 */
package co.cyrevex.delivery.models.orderRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Business of an order request's details, filled by Gson.
 */
public class Dispensary {

    @SerializedName("business_name")
    @Expose
    private String businessName;

    public String getBusinessName() {
        return businessName;
    }
}
