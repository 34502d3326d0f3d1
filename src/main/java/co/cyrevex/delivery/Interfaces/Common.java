/*
 * Wrapper interface that only nests the OTP listener, which receives the code as a string.
 */
package co.cyrevex.delivery.Interfaces;

public interface Common {
    interface OTPListener {
        void onOTPReceived(String otp);
    }
}
