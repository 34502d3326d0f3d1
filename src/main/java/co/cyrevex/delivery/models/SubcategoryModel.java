/*
 * Read-only subcategory record that Gson fills from the id, name and category_image keys; a
 * missing key leaves 0 for id and null for the strings.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Subcategory of a product category, filled by Gson.
 */
public class SubcategoryModel {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("category_image")
    @Expose
    private String category_image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory_image() {
        return category_image;
    }
}
