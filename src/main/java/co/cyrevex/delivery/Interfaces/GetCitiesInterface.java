/*
 * Callback delivering matched cities with a message.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.MatchedCities;

public interface GetCitiesInterface {
    void getCitites(MatchedCities matchedCities, String message);
}
