/*
 * Callback for a chosen place suggestion, passing the city, place id and simplified address.
 */
package co.cyrevex.delivery.Interfaces;

public interface SuggestionsPlaceSelectedInterface {
    void placeSelected(String city, String placeId, String simplifiedAddress);
}
