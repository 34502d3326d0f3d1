/*
 * Read-only pair of address strings that Gson fills from the area and country keys; a missing key
 * leaves its field null.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Delivery address of an order request, filled by Gson. area holds the street line and country the
 * area, as the app sends them.
 */
public class OrderRequestAddress {

    @SerializedName("area")
    @Expose
    private String area;
    @SerializedName("country")
    @Expose
    private String country;

    public String getArea() {
        return area;
    }

    public String getCountry() {
        return country;
    }
}
