/*
 * Gson maps a response holding a variant's no-option data, modifier list and addons onto three
 * private fields, which are the same three types that Variant stores. The getters and setters only
 * read or replace these fields.
 */
package co.cyrevex.delivery.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VariantModifiersResponse {

    @SerializedName("no_options")
    @Expose
    private NoOptions noOptions;
    /**
     * Stays null when the JSON has no "modifiers" key or gives it a null value, so callers get a
     * null list rather than an empty one in that case.
     */
    @SerializedName("modifiers")
    @Expose
    private List<Modifier> modifiers = null;
    @SerializedName("addons")
    @Expose
    private Addons addons;

    public NoOptions getNoOptions() {
        return noOptions;
    }

    public void setNoOptions(NoOptions noOptions) {
        this.noOptions = noOptions;
    }

    public List<Modifier> getModifiers() {
        return modifiers;
    }

    public void setModifiers(List<Modifier> modifiers) {
        this.modifiers = modifiers;
    }

    public Addons getAddons() {
        return addons;
    }

    public void setAddons(Addons addons) {
        this.addons = addons;
    }

}
