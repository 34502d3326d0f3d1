/*
 * Gson maps one trending-outlet JSON object onto these fields. Each @SerializedName gives the JSON
 * key, and @Expose keeps the field when Gson is built to skip unannotated fields.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrendingBusinessModel {


    /**
     * The JSON key is "outlet_id", not "id", so if a response lacks that key, id keeps its default
     * of 0.
     */
    @SerializedName("outlet_id")
    @Expose
    public int id;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("city")
    @Expose
    public String city;

    @SerializedName("business_category_id")
    @Expose
    int business_category_id;

    @SerializedName("alias")
    @Expose
    String alias;

    @SerializedName("rating")
    @Expose
    public float rating;

    @SerializedName("square_logo_image")
    @Expose
    public String square_logo_image;
}
