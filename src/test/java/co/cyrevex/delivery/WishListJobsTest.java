/*
 * Robolectric tests of the wish list. A signed-in user toggles products from a category grid; the
 * list is then shown, searched, shortened after a confirmation, opened and bought from. A separate
 * test checks how the parser treats an entry whose product array is empty. signIn drives the phone
 * and code screens and is visible to the rest of the package. toggleWish opens one product, taps
 * its label once and checks the label that results.
 */
package co.cyrevex.delivery;

import static co.cyrevex.delivery.StoreJobsTest.lists;
import static co.cyrevex.delivery.StoreJobsTest.open;
import static co.cyrevex.delivery.StoreJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import net.rimoto.intlphoneinput.IntlPhoneInput;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.models.WishListItemModal;

/** The wish list: add and remove from a product, view and search the list, remove and buy from it. */
@RunWith(RobolectricTestRunner.class)
public class WishListJobsTest {

    @Before
    public void setUp() {
        AppRun.server();
        // In city 1 the first tile lists the three grocery stores that the wish-list test checks.
        StoreJobsTest.inCity(1, "Lahore", 31.5204, 74.3587);
        StoreJobsTest.noFilters();
        // the provider that starts Firebase on a device (merged from the library's manifest there)
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class);
    }

    /** Signs in through the phone and code screens that the activity has just started. */
    static void signIn(Activity from, String phone) {
        // Expects the phone screen to be the activity just started from the caller.
        PhoneNumberActivity ph = AppRun.next(from, PhoneNumberActivity.class);
        ((IntlPhoneInput) ph.findViewById(R.id.et_phone_number)).setRawText(phone);
        ph.findViewById(R.id.btn_next).performClick();
        VerificationActivity v = AppRun.next(ph, VerificationActivity.class);
        // The registration fields are filled only when the code screen shows them; a number the
        // server already knows skips them.
        if (v.findViewById(R.id.rl_RegisterContent).getVisibility() == View.VISIBLE) {
            ((EditText) v.findViewById(R.id.et_first_name)).setText("Nida");
            ((EditText) v.findViewById(R.id.et_last_name)).setText("Ali");
            ((EditText) v.findViewById(R.id.et_DOB)).setText("03/04/1992");
            ((RadioGroup) v.findViewById(R.id.gender_radio_group)).check(R.id.rbtn_female);
        }
        ((EditText) v.findViewById(R.id.pinCode)).setText(AppRun.server().codeFor(phone));
        // The code comes from the server's own record for this phone. Waiting for the screen to
        // finish makes sure sign-in is done before the caller goes on.
        v.findViewById(R.id.iv_next).performClick();
        AppRun.waitUntil(v::isFinishing);
    }

    /** Opens a product of the category grid and toggles its wish-list label. */
    private static void toggleWish(CategoryActivity category, int position, String name, String label) {
        // position indexes the category grid; waiting for the expected name makes sure the right
        // product has loaded before the tap.
        ProductDetailActivity product = open(category, category.findViewById(R.id.rvProducts), position, ProductDetailActivity.class);
        AppRun.waitUntil(() -> text(product, R.id.tvProductName).equals(name));
        // Each tap flips whether the product is listed, so label is the state expected after this
        // tap.
        product.findViewById(R.id.tvAddRemoveWishListLbl).performClick();
        assertEquals(label, text(product, R.id.tvAddRemoveWishListLbl));
        // Finishing goes back to the grid, so the next call can open another product.
        product.finish();
    }

    @Test
    public void wishList() {
        StoreActivity store = StoreJobsTest.storesOfTile(0);
        store.findViewById(R.id.layoutWishlistMenu).performClick(); // a guest is asked to sign in
        // signIn picks up the phone screen started by that tap; afterwards the store list is used
        // by the signed-in user.
        signIn(store, "+923015550115");
        RecyclerView rows = store.findViewById(R.id.rv_dispensary);
        StoreJobsTest.shows(rows, "Green Basket Grocers", "Apex Fresh Mart", "Zaitoon Superstore");
        DispensaryDetailActivity detail = open(store, rows, 0, DispensaryDetailActivity.class);
        CategoryActivity category = open(detail, detail.findViewById(R.id.rvCategory), 0, CategoryActivity.class);
        lists(category.findViewById(R.id.rvProducts), "Bananas", "Apples", "Tomatoes", "Mangoes");
        toggleWish(category, 1, "Apples", "Remove from Wish List");
        toggleWish(category, 3, "Mangoes", "Remove from Wish List");
        // Mangoes is added and then removed, so only Apples and Bananas should end up on the list.
        toggleWish(category, 3, "Mangoes", "Add to Wish List");
        toggleWish(category, 0, "Bananas", "Remove from Wish List");

        store.findViewById(R.id.layoutWishlistMenu).performClick();
        // The wish list is shown inside the same activity, so its view is awaited before it is
        // read.
        AppRun.waitUntil(() -> store.findViewById(R.id.rvWishList) != null);
        RecyclerView wishes = store.findViewById(R.id.rvWishList);
        lists(wishes, "Apples", "Bananas");
        // The search matches part of a name; clearing it brings back both entries.
        StoreJobsTest.type(store.findViewById(R.id.etSearch), "ban");
        lists(wishes, "Bananas");
        StoreJobsTest.type(store.findViewById(R.id.etSearch), "");
        lists(wishes, "Apples", "Bananas");
        // remove, after confirming
        AppRun.waitUntil(() -> wishes.findViewHolderForAdapterPosition(0) != null);
        // The heart icon asks first; only the positive button removes Apples.
        wishes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivWishList).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertDialogOptionsPositiveBtn).performClick();
        lists(wishes, "Bananas");
        // a tile opens the product
        AppRun.waitUntil(() -> wishes.findViewHolderForAdapterPosition(0) != null);
        // Tapping the card opens the product and also shows the name of its store.
        wishes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView).performClick();
        ProductDetailActivity product = AppRun.next(store, ProductDetailActivity.class);
        AppRun.waitUntil(() -> text(product, R.id.tvProductName).equals("Bananas"));
        assertEquals("Green Basket Grocers", text(product, R.id.tvDispensaryName));
        product.finish();
        // buy from the list
        Cart.clearCart();
        // The cart was cleared just before, so a non-empty cart can only come from this
        // add-to-cart tap.
        wishes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAddToCart).performClick();
        assertFalse(Cart.isCartEmpty());
    }

    /** A wish-list entry whose product array came back empty is left out; the others still show. */
    @Test
    public void anEntryWithoutItsProductIsLeftOut() throws Exception {
        // The product fields the parser reads; the variant array is left empty.
        JSONObject product = new JSONObject().put("vendor", "").put("description", "").put("image", "").put("product_type", "")
                .put("name", "Apples").put("id", 7).put("tax_exempt", false).put("variant", new JSONArray());
        JSONArray items = new JSONArray();
        // The first entry gets an empty product array and the second holds Apples; ids follow the
        // running length, 0 then 1.
        for (JSONArray products : new JSONArray[]{new JSONArray(), new JSONArray().put(product)})
            items.put(new JSONObject().put("id", items.length()).put("business_id", 1).put("show_cart", true).put("product", products)
                    .put("business_detail_mobile_dictionary", new JSONObject()).put("business_name", "Green Basket Grocers"));
        ArrayList<WishListItemModal> list = Parser.parseWisListItems(new JSONObject().put("items", items).toString());
        // Only the Apples entry is left, so dropping the empty entry does not affect the one after
        // it.
        assertEquals(1, list.size());
        assertEquals("Apples", list.get(0).getProduct().getName());
    }
}
