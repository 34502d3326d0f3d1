/*
 * Callback delivering one dispensary detail model with a response message.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.DispensaryDetail;

public interface DispensaryDetailInterface {
    void dispensaryDetailResponse(String message, DispensaryDetail dispensaryDetail);
}
