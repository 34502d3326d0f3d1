/*
 * Holds the result of an activation step as four mutable fields: whether an SMS was sent, whether
 * a retry is allowed, a numeric error code and an error message. The constructor sets all four,
 * and each field has a getter and a setter.
 */
package co.cyrevex.delivery.models;

public class ActivationModel {
    /**
     * The fields have package access, so classes in this package can read or change them directly
     * and skip the accessors.
     */
    boolean sms_sent;
    boolean can_retry;
    int error_code;
    String errorMsg;

    public ActivationModel(boolean sms_sent, boolean can_retry, int error_code, String errorMsg) {
        this.sms_sent = sms_sent;
        this.can_retry = can_retry;
        this.error_code = error_code;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isSms_sent() {
        return sms_sent;
    }

    public boolean isCan_retry() {
        return can_retry;
    }

    public int getError_code() {
        return error_code;
    }

    public void setSms_sent(boolean sms_sent) {
        this.sms_sent = sms_sent;
    }

    public void setCan_retry(boolean can_retry) {
        this.can_retry = can_retry;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }
}
