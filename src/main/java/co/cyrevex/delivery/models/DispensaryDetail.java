/*
 * Holds one store's profile as a single mutable object: contact and manager details, opening hours
 * and time zone, address, image references, rating, tax settings, order-channel flags, payment
 * options for each fulfilment mode and cart messages. One long constructor fills every field, some
 * by direct assignment and the rest through the matching setters. Each setter stores the given
 * value as is, with no checks or copies. Nothing is derived or validated, so null or out-of-range
 * values pass straight through to readers. Callers must pass constructor arguments in exact
 * positional order, because many neighbouring parameters share a type.
 */
package co.cyrevex.delivery.models;

import java.util.ArrayList;

public class DispensaryDetail {
    /**
     * These fifteen String fields keep text and image references exactly as supplied; none is
     * trimmed, parsed or format-checked, so openTime and closeTime are never turned into times or
     * compared here.
     */
    private String phoneNumber,
            image,
            managerName,
            timeZone,
            managerEmail,
            countryCode,
            openTime,
            about,
            name,
            alias,
            state,
            squareImage,
            email,
            closeTime,
            squareImageLogo;
    /**
     * Boxed Double, so it is null whenever null was supplied; any caller that unboxes it to a
     * primitive double then gets a NullPointerException.
     */
    private Double tax_percentage;
    private String customImageTitle;
    /**
     * Plain ints default to 0 and have no range enforced, so any id, status or negative product
     * count is accepted.
     */
    private int productCount,
            id,
            status;
    /**
     * Each flag defaults to false and is independent of the others: setting one never changes
     * another, so any combination of channels and payment modes can be stored, including all off.
     */
    private boolean isWeb,
            isMobile,
            isFullDay,
            isShowCartOnMobile,
            isCod,
            isBankTransfer,
            is_pickup_available,
            is_dine_in_available,
            isMPos,
            isOnline,
                    is_apply_tip;
    /**
     * Held by reference; getAddress and setAddress read and write this field under the name
     * address.
     */
    private Address mAddress;
    private float rating;
    private int reviewCount;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * this object and the reverse; a null list stays null.
     */
    private ArrayList<BusinessTimeListModel> listBusinessTime;
    /**
     * Boxed, so it has three states: true, false and null.
     */
    private Boolean hasCustomForm;
    private String customOrderTitle,
            cartUnAvailableText,
            cartUnAvailableHead;

    /**
     * Primitive doubles default to 0.0 and are only stored and returned; no tax is computed from
     * them anywhere in this class.
     */
    private double tax_on_delivery_fees, tax_on_tip;
    /**
     * These three fields have no access modifier, so any class in this package can read or replace
     * them directly, bypassing the getters and setters below.
     */
    PaymentMethodOptions deliveryOptions,pickupOptions,dineinOptions;
    private String disclaimer_note;


    public boolean isBankTransfer() {
        return isBankTransfer;
    }

    /**
     * Only the constructor assigns is_pickup_available and is_dine_in_available, so these two
     * values stay as created for the life of the object.
     */
    public boolean isPickupAvailable() {
        return is_pickup_available;
    }

    public boolean isDineInAvailable() {
        return is_dine_in_available;
    }

    public void setBankTransfer(boolean bankTransfer) {
        isBankTransfer = bankTransfer;
    }

    public boolean isMPos() {
        return isMPos;
    }

    public void setMPos(boolean mPos) {
        isMPos = mPos;
    }

    public String getCustomImageTitle() {
        return customImageTitle;
    }

    public void setCustomImageTitle(String customImageTitle) {
        this.customImageTitle = customImageTitle;
    }

    public String getCartUnAvailableText() {
        return cartUnAvailableText;
    }

    public void setCartUnAvailableText(String cartUnAvailableText) {
        this.cartUnAvailableText = cartUnAvailableText;
    }

    public String getCartUnAvailableHead() {
        return cartUnAvailableHead;
    }

    public void setCartUnAvailableHead(String cartUnAvailableHead) {
        this.cartUnAvailableHead = cartUnAvailableHead;
    }

    /**
     * Parameter order does not follow field order: tax_on_tip comes before tax_on_delivery_fees,
     * and isOnline sits between isCod and isBankTransfer. Swapping two arguments of the same type
     * still compiles and silently fills the wrong fields.
     */
    public DispensaryDetail(String phoneNumber, String image, String managerName,
                            String timeZone, String managerEmail, String countryCode,
                            String openTime, String about, String name,
                            String alias, String state, String squareImage,
                            String email, String closeTime, int productCount,
                            int id, int status, boolean isWeb,
                            boolean isMobile, Address mAddress, String squareImageLogo,
                            Double tax_percentage, boolean isFullDay, boolean isShowCartOnMobile,
                            boolean isCod, boolean isOnline, boolean isBankTransfer,
                            boolean is_pickup_available,boolean is_dine_in_available, boolean isMPos,
                            float rating, int reviewCount,
                            ArrayList<BusinessTimeListModel> listBusinessTime,
                            Boolean hasCustomForm, String customOrderTitle,
                            String customImageTitle,String cartUnAvailableText,
                            String cartUnAvailableHead,PaymentMethodOptions deliveryOptions,
                            PaymentMethodOptions pickupOptions,PaymentMethodOptions dineinOptions,
                            double tax_on_tip,double tax_on_delivery_fees, boolean is_apply_tip,
                            String disclaimer_note) {
        // The first eleven fields are assigned directly and the rest through setters; because
        // every setter here is a plain assignment the result is identical, but a check later added
        // to a setter would only cover the second group.
        this.isBankTransfer = isBankTransfer;
        this.is_pickup_available = is_pickup_available;
        this.is_dine_in_available = is_dine_in_available;
        this.isMPos = isMPos;
        this.disclaimer_note = disclaimer_note;
        this.is_apply_tip = is_apply_tip;
        this.tax_on_delivery_fees = tax_on_delivery_fees;
        this.tax_on_tip = tax_on_tip;
        this.deliveryOptions = deliveryOptions;
        this.pickupOptions = pickupOptions;
        this.dineinOptions = dineinOptions;
        setPhoneNumber(phoneNumber);
        setImage(image);
        setManagerName(managerName);
        setTimeZone(timeZone);
        setManagerEmail(managerEmail);
        setCountryCode(countryCode);
        setOpenTime(openTime);
        setAbout(about);
        setName(name);
        setAlias(alias);
        setState(state);
        setSquareImage(squareImage);
        setEmail(email);
        setCloseTime(closeTime);
        setProductCount(productCount);
        setId(id);
        setStatus(status);
        setWeb(isWeb);
        setMobile(isMobile);
        setAddress(mAddress);
        setSquareImageLogo(squareImageLogo);
        setFullDay(isFullDay);
        setShowCartOnMobile(isShowCartOnMobile);
        setCod(isCod);
        setOnline(isOnline);
        setRating(rating);
        setReviewCount(reviewCount);
        setListBusinessTime(listBusinessTime);
        setHasCustomForm(hasCustomForm);
        setCustomOrderTitle(customOrderTitle);
        setCustomImageTitle(customImageTitle);
        setCartUnAvailableText(cartUnAvailableText);
        setCartUnAvailableHead(cartUnAvailableHead);
        // No step in this constructor reads a field, so the order of these assignments has no
        // effect on the finished object.
        setTax_percentage(tax_percentage);
    }

    public String getDisclaimer_note() {
        return disclaimer_note;
    }

    public void setDisclaimer_note(String disclaimer_note) {
        this.disclaimer_note = disclaimer_note;
    }

    public boolean isIs_apply_tip() {
        return is_apply_tip;
    }

    public void setIs_apply_tip(boolean is_apply_tip) {
        this.is_apply_tip = is_apply_tip;
    }

    public double getTax_on_tip() {
        return tax_on_tip;
    }

    public void setTax_on_tip(double tax_on_tip) {
        this.tax_on_tip = tax_on_tip;
    }

    public double getTax_on_delivery_fees() {
        return tax_on_delivery_fees;
    }

    public void setTax_on_delivery_fees(double tax_on_delivery_fees) {
        this.tax_on_delivery_fees = tax_on_delivery_fees;
    }

    /**
     * Since only references are stored, passing the same PaymentMethodOptions object for delivery,
     * pickup and dine-in makes all three modes share it, so a change made through one getter shows
     * up in the others.
     */
    public PaymentMethodOptions getDeliveryOptions() {
        return deliveryOptions;
    }

    public void setDeliveryOptions(PaymentMethodOptions deliveryOptions) {
        this.deliveryOptions = deliveryOptions;
    }

    public PaymentMethodOptions getPickupOptions() {
        return pickupOptions;
    }

    public void setPickupOptions(PaymentMethodOptions pickupOptions) {
        this.pickupOptions = pickupOptions;
    }

    public PaymentMethodOptions getDineinOptions() {
        return dineinOptions;
    }

    public void setDineinOptions(PaymentMethodOptions dineinOptions) {
        this.dineinOptions = dineinOptions;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getManagerEmail() {
        return managerEmail;
    }

    public void setManagerEmail(String managerEmail) {
        this.managerEmail = managerEmail;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSquareImage() {
        return squareImage;
    }

    public void setSquareImage(String squareImage) {
        this.squareImage = squareImage;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isWeb() {
        return isWeb;
    }

    public void setWeb(boolean web) {
        isWeb = web;
    }

    public boolean isMobile() {
        return isMobile;
    }

    public void setMobile(boolean mobile) {
        isMobile = mobile;
    }

    /**
     * Returns the same Address instance that was stored, so changes made to it by the caller alter
     * this profile too.
     */
    public Address getAddress() {
        return mAddress;
    }

    public void setAddress(Address address) {
        this.mAddress = address;
    }

    public String getSquareImageLogo() {
        return squareImageLogo;
    }

    public void setSquareImageLogo(String squareImageLogo) {
        this.squareImageLogo = squareImageLogo;
    }

    public boolean isFullDay() {
        return isFullDay;
    }

    public void setFullDay(boolean fullDay) {
        isFullDay = fullDay;
    }

    public boolean isShowCartOnMobile() {
        return isShowCartOnMobile;
    }

    public void setShowCartOnMobile(boolean showCartOnMobile) {
        isShowCartOnMobile = showCartOnMobile;
    }

    public boolean isCod() {
        return isCod;
    }

    public void setCod(boolean cod) {
        isCod = cod;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    /**
     * Rating is stored with no range applied and is not tied to reviewCount, so a nonzero rating
     * with zero reviews is possible.
     */
    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    /**
     * May return null when null was passed in; the list is never created by this class.
     */
    public ArrayList<BusinessTimeListModel> getListBusinessTime() {
        return listBusinessTime;
    }

    public void setListBusinessTime(ArrayList<BusinessTimeListModel> listBusinessTime) {
        this.listBusinessTime = listBusinessTime;
    }

    /**
     * May return null, so using the result directly in a condition unboxes it and throws in that
     * case; compare with Boolean.TRUE to be null-tolerant.
     */
    public Boolean getHasCustomForm() {
        return hasCustomForm;
    }

    public void setHasCustomForm(Boolean hasCustomForm) {
        this.hasCustomForm = hasCustomForm;
    }

    public String getCustomOrderTitle() {
        return customOrderTitle;
    }

    public void setCustomOrderTitle(String customOrderTitle) {
        this.customOrderTitle = customOrderTitle;
    }

    /**
     * Same caveat as getHasCustomForm: a null value throws when unboxed to double.
     */
    public Double getTax_percentage() {
        return tax_percentage;
    }

    public void setTax_percentage(Double tax_percentage) {
        this.tax_percentage = tax_percentage;
    }
}
