/*
 * Callback delivering business list models with a message as the business category response.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.BusinessListModel;

import java.util.ArrayList;

public interface businessListInterface {
    void businessCategoryResponse(String message, ArrayList<BusinessListModel> businessList);
}
