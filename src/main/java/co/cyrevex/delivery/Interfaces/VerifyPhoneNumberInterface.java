/*
 * Callback reporting success, a message and whether the number is verified.
 */
package co.cyrevex.delivery.Interfaces;

public interface VerifyPhoneNumberInterface {
    void getStatus(boolean success, String message,boolean isVerified);
}
