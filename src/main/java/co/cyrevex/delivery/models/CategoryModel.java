/*
 * Read-only entry with only the implicit constructor and no setters, so parsing is the only thing
 * that sets id, name and category_image.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Product category of a business, filled by Gson from get_category_list.
 */
public class CategoryModel {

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
