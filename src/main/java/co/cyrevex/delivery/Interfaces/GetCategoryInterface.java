/*
 * Callback delivering category models with a response message.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.CategoryModel;

import java.util.ArrayList;

public interface GetCategoryInterface {
    void onGetCategoryResponse(String response, ArrayList<CategoryModel> categories);
}
