/*
 * Callback delivering the selected delivery package models as a list, with a response message.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.SelectedDeliveryPkgModel;

import java.util.ArrayList;

public interface GetSelectedDeliveryPkgInterface {
    void onGetSelectedDeliveryPkgResponse(String response, ArrayList<SelectedDeliveryPkgModel> selectedDeliveryPkgModelArrayList);
}
