/*
 * A single mutable message field with a plain getter and setter and no other state.
 */
package co.cyrevex.delivery.models;

/**
 * Notice shown on the store screen; the message stays null when the server shows none on mobile.
 */
public class AlertBannerResponseModel {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
