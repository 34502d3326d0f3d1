/*
 * Immutable result of a server call, set by the constructor. Success and the error code are stored
 * independently, so nothing here keeps them consistent with each other.
 */
package co.cyrevex.delivery.models;

/**
 * Generic server reply: success flag, message and rest error code.
 */
public class ValidationModel {

    private boolean success;
    private String message;
    private int rest_error_code;

    public ValidationModel(boolean success, String message, int rest_error_code) {
        this.success = success;
        this.message = message;
        this.rest_error_code = rest_error_code;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getRest_error_code() {
        return rest_error_code;
    }
}
