/*
 * Callback reporting a payment method removal's message, success flag and method id.
 */
package co.cyrevex.delivery.Interfaces;

public interface RemovePaymentMethodInterface {
    void onRemovePaymentMethodResult(String response, boolean success, String paymentMethodId);
}
