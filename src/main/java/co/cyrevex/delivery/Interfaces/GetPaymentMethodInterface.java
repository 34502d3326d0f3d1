/*
 * Callback delivering payment method models with a response message.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.PaymentMethodModel;

import java.util.ArrayList;

public interface GetPaymentMethodInterface {
    void onGetPaymentMethodResult(String responseMessage, ArrayList<PaymentMethodModel> arrayList);
}
