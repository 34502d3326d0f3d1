/*
 * Checkout result callback that bundles the message, payment-invocation flag and request,
 * out-of-stock items, success and cash-on-delivery flags, updated charges, currency and client
 * secret into one positional call.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.OutofStockModel;
import co.cyrevex.delivery.models.UpdatedChargesModel;

import java.util.ArrayList;

public interface CheckOutInterface {
    void checkOutResponse(
            String message, boolean paymentInvokeRequired, String paymentInvokeRequest,
            ArrayList<OutofStockModel> outofStockList, boolean success, boolean code_on_delivery,
            UpdatedChargesModel updatedChargesModel, String currency, String clientSecret
    );
}
