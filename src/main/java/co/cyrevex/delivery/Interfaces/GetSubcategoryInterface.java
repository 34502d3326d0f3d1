/*
 * Callback delivering subcategory models with a response message.
 */
package co.cyrevex.delivery.Interfaces;

import co.cyrevex.delivery.models.SubcategoryModel;

import java.util.ArrayList;

public interface GetSubcategoryInterface {
    void onGetSubcategoryResponse(String response, ArrayList<SubcategoryModel> subCategories);

}
