/*
 * Gson fills items from the JSON array under the key profiles; if that key is absent, items stays
 * null.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HealthProfileListModel {
    @SerializedName("profiles")
    @Expose
    private List<HealthProfileModel> items = null;

    public List<HealthProfileModel> getItems() {
        return items;
    }

    public void setItems(List<HealthProfileModel> items) {
        this.items = items;
    }
}
