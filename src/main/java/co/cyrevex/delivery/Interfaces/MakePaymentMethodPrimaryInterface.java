/*
 * Callback reporting a make-primary request's message, success flag and primary value.
 */
package co.cyrevex.delivery.Interfaces;

public interface MakePaymentMethodPrimaryInterface {
    void makePaymentMethodPrimaryResponse(String response, boolean success, String primary);
}
