/*
 * Callback delivering pending rating data with a message.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.PendingRating;

public interface GetPendingRatingInterface {
    void isRatingPending(PendingRating pendingRating, String message);
}
