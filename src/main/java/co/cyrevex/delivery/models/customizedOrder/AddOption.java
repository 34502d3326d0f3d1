/*
 * Holds one option text that Gson reads from the option key; it stays null when the key is absent.
 */
package co.cyrevex.delivery.models.customizedOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One choice of a custom-order group, filled by Gson.
 */
public class AddOption {

    @SerializedName("option")
    @Expose
    private String option;

    public String getOption() {
        return option;
    }
}
