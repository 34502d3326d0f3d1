/*
 * Callbacks for selecting a health profile and opening bottom sheets; showBottomsheet is
 * overloaded, so the argument's static type decides which version is called.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.HealthProfileModel;
import co.cyrevex.delivery.models.PrescriptionModel;

public interface FragmentOptiorationInterface {
    void selectProfile(HealthProfileModel healthProfileModel);
    void showBottomsheet(HealthProfileModel healthProfileModel);
    void showBottomsheet(PrescriptionModel prescriptionModel);
}
