/*
 * Represents one purchasable product option in a cart, with its price, stock, tax figures, addons,
 * modifiers and no-option choices, and passes it between Android components as a Parcelable.
 * Setting a quantity multiplies it by the current price and stores the result as a subtotal, while
 * getSubTotal and the string formatters recompute from quantity and price on each call. The copy
 * constructor duplicates the scalar fields but shares the addons, modifiers and no-options objects
 * with its source. writeToParcel and the Parcel constructor must keep the same field order,
 * because a Parcel is read back strictly in sequence.
 */
package co.cyrevex.delivery.models;

import android.os.Parcel;
import android.os.Parcelable;

import co.cyrevex.delivery.Utils.Util;

import java.text.DecimalFormat;
import java.util.List;

public class Variant implements Parcelable {

    private String sku, policy, optionName, barCode;

    private String productName;
    private String strSubTotal, image, optionValue;
    /**
     * quantity and productId are not constructor arguments, so they stay 0 until setQuantity or
     * setProductId is called.
     */
    private int inventoryCount, id, quantity, productId;
    private double subTotal, price,    card_tax_price,  cash_tax_price, cash_tax_percentage, card_tax_percentage;
    private double  comparePrice;
    private Addons addons;
    private List<Modifier> modifiers;
    private NoOptions noOptions;
    private boolean hasModifier;

    /**
     * Returns whatever was last set; nothing in this class computes it from price, quantity or
     * addons.
     */
    public double getSubTotalWithAddons() {
        return subTotalWithAddons;
    }

    public void setSubTotalWithAddons(double subTotalWithAddons) {
        this.subTotalWithAddons = subTotalWithAddons;
    }

    private double subTotalWithAddons;
    private boolean isOnSale;
    /**
     * uniqueId is not a constructor argument, so it is null until setUniqueId runs; the copy
     * constructor and the Parcel constructor both carry it over.
     */
    private String uniqueId;
    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public boolean isHasModifier() {
        return hasModifier;
    }

    public void setHasModifier(boolean hasModifier) {
        this.hasModifier = hasModifier;
    }


    public double getCard_tax_price() {
        return card_tax_price;
    }

    public void setCard_tax_price(double card_tax_price) {
        this.card_tax_price = card_tax_price;
    }

    public double getCash_tax_price() {
        return cash_tax_price;
    }

    public void setCash_tax_price(double cash_tax_price) {
        this.cash_tax_price = cash_tax_price;
    }

    public Addons getAddons() {
        return addons;
    }

    public void setAddons(Addons addons) {
        this.addons = addons;
    }

    public List<Modifier> getModifiers() {
        return modifiers;
    }

    public void setModifiers(List<Modifier> modifiers) {
        this.modifiers = modifiers;
    }

    public NoOptions getNoOptions() {
        return noOptions;
    }

    public void setNoOptions(NoOptions noOptions) {
        this.noOptions = noOptions;
    }

    /**
     * Builds the object through its setters. quantity, productId, uniqueId, strSubTotal, subTotal
     * and subTotalWithAddons are not parameters, so they stay at 0, 0, null, null, 0.0 and 0.0
     * until something sets them.
     */
    public Variant(String sku, String policy, String optionName, String barCode, String productName, double comparePrice, String optionValue, int inventoryCount, int id, double price, String image, boolean isOnSale, Addons addons, List<Modifier> modifiers, NoOptions noOptions, boolean hasModifier, double cash_tax_price, double card_tax_price, double cash_tax_percentage, double card_tax_percentage) {
        this.setSku(sku);
        this.setPolicy(policy);
        this.setOptionName(optionName);
        this.setBarCode(barCode);
        this.setProductName(productName);
        this.setImage(image);
        this.setComparePrice(comparePrice);
        this.setOptionValue(optionValue);
        this.setId(id);
        this.setInventoryCount(inventoryCount);
        this.setPrice(price);
        this.setOnSale(isOnSale);
        this.setAddons(addons);
        this.setModifiers(modifiers);
        this.setNoOptions(noOptions);
        this.setHasModifier(hasModifier);
        this.setCard_tax_price(cash_tax_price);
        this.setCash_tax_price(card_tax_price);
        this.setCash_tax_percentage(cash_tax_percentage);
        this.set_card_tax_percentage(card_tax_percentage);

    }

    public double getCash_tax_percentage() {
        return cash_tax_percentage;
    }

    public void setCash_tax_percentage(double cash_tax_percentage) {
        this.cash_tax_percentage = cash_tax_percentage;
    }

    public double get_card_tax_percentage() {
        return card_tax_percentage;
    }

    public void set_card_tax_percentage(double card_percentage) {
        this.card_tax_percentage = card_percentage;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }


    public double getComparePrice() {
        return comparePrice;
    }

    public void setComparePrice(double comparePrice) {
        this.comparePrice = comparePrice;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public int getInventoryCount() {
        return inventoryCount;
    }

    public void setInventoryCount(int inventoryCount) {
        this.inventoryCount = inventoryCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getPrice() {

        return price;
    }

    /**
     * DecimalFormat("#,###") groups thousands and drops decimals using half-even rounding. So a
     * price of 12500.0 gives "Rs 12,500", and 1234.5 gives "Rs 1,234".
     */
    public String getStringPrice() {

        return "Rs " + new DecimalFormat("#,###").format(getPrice());
    }

    /**
     * Uses the same pattern on subTotalWithAddons but puts two spaces after "Rs", so 1500.0
     * becomes "Rs  1,500".
     */
    public String getStringAddonPrice() {

        return "Rs  " + new DecimalFormat("#,###").format(getSubTotalWithAddons());
    }

    /**
     * Unlike getStringPrice, this leaves the number formatting of comparePrice to
     * Util.priceFormatter.
     */
    public String getStringComparePrice() {
        return "Rs " + Util.priceFormatter(comparePrice);
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Ignores the strSubTotal field and formats getSubTotal with %.0f, which rounds half-up. The
     * "Rs " argument plus the space in the pattern gives two spaces, so a quantity of 2 at a price
     * of 125.0 yields "Sub total Rs  250".
     */
    public String getStrSubTotal() {
        return String.format("Sub total %s %.0f", "Rs ", getSubTotal());
    }

    public void setStrSubTotal(String strSubTotal) {
        this.strSubTotal = strSubTotal;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Also stores quantity times the current price in subTotal, so the price must be set first.
     * For quantity 3 at price 40.0, the stored subTotal is 120.0. A later setPrice does not
     * refresh the stored value.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
        double val = quantity * getPrice();
        this.setSubTotal(val);
    }

    public boolean isOnSale() {
        return isOnSale;
    }

    public void setOnSale(boolean onSale) {
        isOnSale = onSale;
    }

    /**
     * Recomputes quantity times price on each call instead of returning the stored subTotal field,
     * so it reflects the latest price even after setPrice.
     */
    public double getSubTotal() {
        double val = getQuantity() * getPrice();
        return val;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Copies each field from the source. Scalars and strings are independent afterwards, but
     * addons, modifiers and noOptions refer to the same objects, so editing one copy's modifier
     * list changes the other's. strSubTotal is taken from getStrSubTotal, so it becomes formatted
     * text such as "Sub total Rs  250". subTotal becomes the recomputed quantity times price.
     */
    public Variant(Variant cartItem) {
        this.sku = cartItem.getSku();
        this.policy = cartItem.getPolicy();
        this.optionName = cartItem.getOptionName();
        this.barCode = cartItem.getBarCode();
        this.productName = cartItem.getProductName();
        this.strSubTotal = cartItem.getStrSubTotal();
        this.image = cartItem.getImage();
        this.optionValue = cartItem.getOptionValue();
        this.inventoryCount = cartItem.getInventoryCount();
        this.id = cartItem.getId();
        this.quantity = cartItem.getQuantity();
        this.productId = cartItem.getProductId();
        this.subTotal = cartItem.getSubTotal();
        this.price = cartItem.getPrice();
        this.comparePrice = cartItem.getComparePrice();
        this.subTotalWithAddons = cartItem.getSubTotalWithAddons();
        this.isOnSale = cartItem.isOnSale();
        this.addons = cartItem.getAddons();
        this.modifiers = cartItem.getModifiers();
        this.noOptions= cartItem.getNoOptions();
        this.uniqueId = cartItem.getUniqueId();
        this.hasModifier = cartItem.isHasModifier();
        this.card_tax_price = cartItem.getCard_tax_price();
        this.cash_tax_price = cartItem.getCash_tax_price();
        this.cash_tax_percentage = cartItem.getCash_tax_percentage();
        this.card_tax_percentage = cartItem.get_card_tax_percentage();
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed sequence that the Parcel constructor reads back one by one.
     * Adding, removing or reordering a write without the same change there shifts every later
     * read. Each boolean is written as one byte (1 or 0), and modifiers is written as a typed list
     * of Modifier Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sku);
        dest.writeString(this.policy);
        dest.writeString(this.optionName);
        dest.writeString(this.barCode);
        dest.writeString(this.productName);
        dest.writeString(this.strSubTotal);
        dest.writeString(this.image);
        dest.writeString(this.optionValue);
        dest.writeInt(this.inventoryCount);
        dest.writeInt(this.id);
        dest.writeInt(this.quantity);
        dest.writeInt(this.productId);
        dest.writeDouble(this.subTotal);
        dest.writeDouble(this.price);
        dest.writeDouble(this.card_tax_price);
        dest.writeDouble(this.cash_tax_price);
        dest.writeDouble(this.cash_tax_percentage);
        dest.writeDouble(this.card_tax_percentage);
        dest.writeDouble(this.comparePrice);
        dest.writeByte(this.hasModifier ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.subTotalWithAddons);
        dest.writeByte(this.isOnSale ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.addons, flags);
        dest.writeTypedList(this.modifiers);
        dest.writeParcelable(this.noOptions, flags);
        dest.writeString(this.uniqueId);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, and any nonzero byte becomes
     * true. addons and noOptions are rebuilt with their own class loaders, and the modifiers list
     * is rebuilt through Modifier.CREATOR.
     */
    protected Variant(Parcel in) {
        this.sku = in.readString();
        this.policy = in.readString();
        this.optionName = in.readString();
        this.barCode = in.readString();
        this.productName = in.readString();
        this.strSubTotal = in.readString();
        this.image = in.readString();
        this.optionValue = in.readString();
        this.inventoryCount = in.readInt();
        this.id = in.readInt();
        this.quantity = in.readInt();
        this.productId = in.readInt();
        this.subTotal = in.readDouble();
        this.price = in.readDouble();
        this.card_tax_price = in.readDouble();
        this.cash_tax_price = in.readDouble();
        this.cash_tax_percentage = in.readDouble();
        this.card_tax_percentage = in.readDouble();
        this.comparePrice = in.readDouble();
        this.hasModifier = in.readByte() != 0;
        this.subTotalWithAddons = in.readDouble();
        this.isOnSale = in.readByte() != 0;
        this.addons = in.readParcelable(Addons.class.getClassLoader());
        this.modifiers = in.createTypedArrayList(Modifier.CREATOR);
        this.noOptions = in.readParcelable(NoOptions.class.getClassLoader());
        this.uniqueId = in.readString();
    }

    /**
     * Android uses this creator to rebuild Variant objects and arrays from a Parcel, for example
     * after one has been put into an Intent or a Bundle.
     */
    public static final Creator<Variant> CREATOR = new Creator<Variant>() {
        @Override
        public Variant createFromParcel(Parcel source) {
            return new Variant(source);
        }

        @Override
        public Variant[] newArray(int size) {
            return new Variant[size];
        }
    };
}
