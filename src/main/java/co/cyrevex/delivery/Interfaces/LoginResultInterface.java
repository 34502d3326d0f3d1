/*
 * Callback delivering an activation model as the result of a number lookup.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.ActivationModel;

public interface LoginResultInterface {
    void isNumberExist(ActivationModel activationModel);
}
