/*
 * Callback reporting whether a verification code was sent, with a message.
 */
package co.cyrevex.delivery.Interfaces;

public interface SendVerificationCodeInterface {
    void codeSent(boolean success, String message);
}
