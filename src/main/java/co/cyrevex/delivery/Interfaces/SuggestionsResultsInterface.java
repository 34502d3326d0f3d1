/*
 * Callback with raw-typed address and place id lists, so their element types go unchecked, plus a
 * status string.
 */
package co.cyrevex.delivery.Interfaces;

import java.util.ArrayList;

public interface SuggestionsResultsInterface {
    void getSuggestions(ArrayList address, ArrayList placeIds, String status);
}
