/*
 * Single-argument callback delivering a validation model, with no separate message argument.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.ValidationModel;

public interface EmailValidationInterface {
    void validation(ValidationModel validationModel);
}
