/*
 * Gson model of one named group in a custom-order form and its AddOption list; Data holds these.
 */
package co.cyrevex.delivery.models.customizedOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomOrderDetail {

    @SerializedName("group_name")
    @Expose
    private String groupName;
    /**
     * Stays null when the JSON has no add_option key, so callers must check before iterating.
     */
    @SerializedName("add_option")
    @Expose
    private List<AddOption> addOption = null;

    public List<AddOption> getAddOption () {
        return addOption;
    }

    public void setAddOption (List<AddOption> addOption) {
        this.addOption = addOption;
    }

    public String getGroupName () {
        return groupName;
    }

    public void setGroupName (String groupName) {
        this.groupName = groupName;
    }
}
