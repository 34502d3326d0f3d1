/*
 * Time-slot callback that carries out-of-stock items and updated charges in the same call as the
 * delivery timing and message, so one response reports timing, stock and charges together.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.DeliveryTimingModel;
import co.cyrevex.delivery.models.OutofStockModel;
import co.cyrevex.delivery.models.UpdatedChargesModel;

import java.util.ArrayList;

public interface GetTimeSlotsInterface {
    void onGetTimeSlotsResponse(DeliveryTimingModel deliveryTiming, String message, ArrayList<OutofStockModel> outofStockList,
                                UpdatedChargesModel updatedChargesModel);
}
