/*
 * Holds one line item with its name, quantity and prices as strings, plus the chosen modifiers,
 * addons and no-option choices, and carries it between Android components as a Parcelable. One
 * constructor fills only the basic fields. The other also fills modifiers, addons and the two tax
 * fields, and everything else is set later through setters. writeToParcel and the Parcel
 * constructor handle the same sixteen values in the same order, so they must always be changed
 * together.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Product implements Parcelable {
    /**
     * Money and quantity values are kept as strings, so any arithmetic on them needs parsing by
     * the caller; none happens in this class.
     */
    String name, potencies, total_price, quantity, price_per_unit, unit_tax,tax_on_variant,img_url, salePrice;
    boolean is_on_sale;
    List<SelectedModifier> modifiers;
    Addons addons;
    NoOptions noOptions;
    String modifierPrice;
    String modifierTotal;
    String tax_percentage;


    /**
     * Basic constructor: unit_tax, tax_on_variant, modifiers, addons, noOptions, modifierPrice,
     * modifierTotal and tax_percentage stay null until their setters run. A null modifiers list is
     * written to a Parcel as an absent list.
     */
    public Product(String name, String potencies, String total_price, String quantity, String price_per_unit, String salePrice, String img_url, boolean is_on_sale) {
        this.name = name;
        this.potencies = potencies;
        this.total_price = total_price;
        this.quantity = quantity;
        this.price_per_unit = price_per_unit;
        this.img_url = img_url;
        this.is_on_sale = is_on_sale;
        this.salePrice = salePrice;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so swapping two reads silently mixes values of the same type, for example quantity
     * and price_per_unit.
     */
    protected Product(Parcel in) {
        name = in.readString();
        potencies = in.readString();
        total_price = in.readString();
        quantity = in.readString();
        price_per_unit = in.readString();
        unit_tax=in.readString();
        tax_on_variant=in.readString();
        img_url = in.readString();
        salePrice = in.readString();
        // The flag is stored as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        is_on_sale = in.readByte() != 0;
        addons = in.readParcelable(Addons.class.getClassLoader());
        // Rebuilds the list through SelectedModifier.CREATOR; when a null list was written, this
        // returns null rather than an empty list.
        modifiers = in.createTypedArrayList(SelectedModifier.CREATOR);
        noOptions = in.readParcelable(NoOptions.class.getClassLoader());
        modifierPrice = in.readString();
        modifierTotal = in.readString();
        tax_percentage = in.readString();
    }

    /**
     * Required by the Parcelable contract so the platform can recreate Product instances and
     * arrays from a Parcel.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public Addons getAddons() {
        return addons;
    }

    public void setAddons(Addons addons) {
        this.addons = addons;
    }

    public List<SelectedModifier> getModifiers() {
        return modifiers;
    }

    public void setModifiers(List<SelectedModifier> modifiers) {
        this.modifiers = modifiers;
    }

    public NoOptions getNoOptions() {
        return noOptions;
    }

    public void setNoOptions(NoOptions noOptions) {
        this.noOptions = noOptions;
    }

    public String getTax_percentage() {
        return tax_percentage;
    }

    public void setTax_percentage(String tax_percentage) {
        this.tax_percentage = tax_percentage;
    }

    /**
     * Full constructor. salePrice comes before img_url, and unit_tax and tax_on_variant come last,
     * so positional calls must follow this order; modifierPrice, modifierTotal and tax_percentage
     * still stay null.
     */
    public Product(String name, String potencies, String total_price, String quantity, String price_per_unit, String salePrice, String img_url, boolean is_on_sale, List<SelectedModifier> modifiers, Addons addons, NoOptions noOptions,String unit_tax,String tax_on_variant) {
        this.name = name;
        this.potencies = potencies;
        this.total_price = total_price;
        this.quantity = quantity;
        this.price_per_unit = price_per_unit;
        this.img_url = img_url;
        this.is_on_sale = is_on_sale;
        this.salePrice = salePrice;
        this.modifiers = modifiers;
        this.addons = addons;
        this.noOptions = noOptions;
        this.unit_tax=unit_tax;
        this.tax_on_variant=tax_on_variant;
    }

    public String getUnit_tax() {
        return unit_tax;
    }

    public void setUnit_tax(String unit_tax) {
        this.unit_tax = unit_tax;
    }

    public String getTax_on_variant() {
        return tax_on_variant;
    }

    public void setTax_on_variant(String tax_on_variant) {
        this.tax_on_variant = tax_on_variant;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice_per_unit() {
        return price_per_unit;
    }

    public void setPrice_per_unit(String price_per_unit) {
        this.price_per_unit = price_per_unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPotencies() {
        return potencies;
    }

    public void setPotencies(String potencies) {
        this.potencies = potencies;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public boolean isIs_on_sale() {
        return is_on_sale;
    }

    public void setIs_on_sale(boolean is_on_sale) {
        this.is_on_sale = is_on_sale;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getModifierPrice() {
        return modifierPrice;
    }

    public void setModifierPrice(String modifierPrice) {
        this.modifierPrice = modifierPrice;
    }

    public String getModifierTotal() {
        return modifierTotal;
    }

    public void setModifierTotal(String modifierTotal) {
        this.modifierTotal = modifierTotal;
    }

    @Override
    public int describeContents() {
        // Returns 0, reporting no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(potencies);
        dest.writeString(total_price);
        dest.writeString(quantity);
        dest.writeString(price_per_unit);
        dest.writeString(unit_tax);
        dest.writeString(tax_on_variant);
        dest.writeString(img_url);
        dest.writeString(salePrice);
        dest.writeByte((byte) (is_on_sale ? 1 : 0));
        // Nested objects are written with their class name so readParcelable can recreate them; a
        // null is written as a marker and reads back as null.
        dest.writeParcelable(addons, flags);
        dest.writeTypedList(modifiers);
        dest.writeParcelable(noOptions, flags);
        dest.writeString(modifierPrice);
        dest.writeString(modifierTotal);
        dest.writeString(tax_percentage);
    }
}
