/*
 * Callback reporting a delivery package purchase: message, success flag, package type and package
 * model.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.DeliveryPkgModel;

public interface BuyDeliveryPkgInterface {
    void onBuyDeliveryPkgResponse(String response, boolean success, String pkgType, DeliveryPkgModel deliveryPkg);
}
