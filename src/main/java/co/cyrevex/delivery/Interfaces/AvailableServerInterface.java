/*
 * Callback that hands over a message and a list of available server models.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.AvailableServerModel;

import java.util.ArrayList;

public interface AvailableServerInterface {
    void availableServerResponse(String message, ArrayList<AvailableServerModel> availableServerModels);
}
