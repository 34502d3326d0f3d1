/*
 * Stores one saved payment method exactly as passed to the constructor: creation time, holder
 * name, card number, a profile id, a primary flag and a numeric card type. Every value except
 * cardType has a setter, so cardType is fixed once the object is built.
 */
package co.cyrevex.delivery.models;

public class PaymentMethodModel {
    private String createdOn;
    private String holderName;
    private String cardNumber;
    private String paymentMethodProfileId;
    private boolean primary;
    /**
     * Kept as a plain int; no mapping from these numbers to card kinds is defined here, so callers
     * must interpret it.
     */
    private int cardType;

    /**
     * The four String parameters share one type, so passing them in the wrong order compiles
     * without any warning.
     */
    public PaymentMethodModel(String createdOn, String holderName, String cardNumber, String paymentMethodProfileId, boolean primary, int cardType) {
        this.createdOn = createdOn;
        this.holderName = holderName;
        this.cardNumber = cardNumber;
        this.paymentMethodProfileId = paymentMethodProfileId;
        this.primary = primary;
        this.cardType = cardType;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getHolderName() {
        return holderName;
    }

    public void setHolderName(String holderName) {
        this.holderName = holderName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getPaymentMethodProfileId() {
        return paymentMethodProfileId;
    }

    public void setPaymentMethodProfileId(String paymentMethodProfileId) {
        this.paymentMethodProfileId = paymentMethodProfileId;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public int getCardType() {
        return cardType;
    }
}
