/*
 * Callback delivering an activation model as the phone number update result.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.ActivationModel;

public interface UpdatePhoneNumberInterface {
    void updatePhoneNumber(ActivationModel activationObject);
}
