/*
 * Callback delivering delivery package models with a response string.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.DeliveryPkgModel;

import java.util.ArrayList;

public interface GetDeliveryPkgInterface {
    void onGetDeliveryPkgResponse(String response, ArrayList<DeliveryPkgModel> deliveryPkgModels);
}
