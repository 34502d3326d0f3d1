/*
 * Callback delivering a profile model with a response string.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.Profile;

public interface ProfileInterface {
    void getProfile(Profile profile, String response);
}
