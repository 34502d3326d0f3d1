/*
 * Callback delivering dispensaries with a message, a total page count and an int named currency.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.Dispensary;

import java.util.ArrayList;

public interface DispensariesInterface {
    void getDispensaries(ArrayList<Dispensary> dispensaries, String message, int totalPages,int currency);
}
