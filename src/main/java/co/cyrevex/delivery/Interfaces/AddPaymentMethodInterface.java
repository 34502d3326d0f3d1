/*
 * Callback reporting an added payment method's message, success flag and method id.
 */
package co.cyrevex.delivery.Interfaces;

public interface AddPaymentMethodInterface {
    void onAddPaymentMethodResult(String responseMessage, boolean isSuccess, String paymentMethodId);
}
