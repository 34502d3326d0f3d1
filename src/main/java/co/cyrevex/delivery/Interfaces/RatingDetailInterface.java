/*
 * Callback for a batch of rating details with a response, a total item count and a load-more flag.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.RatingDetailModel;

import java.util.ArrayList;

public interface RatingDetailInterface {
    void onRatingDetailResponse(ArrayList<RatingDetailModel> ratingDetailModels, String response, int totalItems, boolean loadMore2);

}
