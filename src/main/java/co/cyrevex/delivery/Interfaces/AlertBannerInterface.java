/*
 * Callback delivering an alert banner model alongside a response message.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.AlertBannerResponseModel;

public interface AlertBannerInterface {
    void alertBannerResponse(String message, AlertBannerResponseModel alertBanner);
}
