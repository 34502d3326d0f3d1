/*
 * Robolectric tests that drive the store list against the BackendServer backend and check its
 * rules: the order after each sort choice, the offer and price-range filters, the empty-search
 * placeholder, the age question on adult stores, parsing of a store page, and paging on scroll.
 * Each test after setUp opens the first tile's store list through StoreJobsTest helpers. The
 * filter helper sends every change through SortByActivity and hands its result back to the store
 * list by hand. Some checks read static fields on StoreFragment, and the paging test reaches into
 * the server's business map by reflection.
 */
package co.cyrevex.delivery;

import static co.cyrevex.delivery.StoreJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import co.cyrevex.delivery.Fragments.StoreFragment;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.models.Dispensary;
import server.BackendServer;

/** The rules the store list rests on: sorting, filters, the empty search, the 18+ gate, paging. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    @Before
    public void setUp() {
        // Only the side effect of getting the server is wanted here; the returned server is not
        // used.
        AppRun.server();
        // Every test starts in city 1; storeListPagesOnScroll moves to city 3 after seeding its
        // own stores.
        StoreJobsTest.inCity(1, "Lahore", 31.5204, 74.3587);
        // Reset so that sort and filter choices left by an earlier test do not change the default
        // order.
        StoreJobsTest.noFilters();
    }

    /** Opens the filter screen from the store list, applies the choices, and hands its result back. */
    private static void filter(StoreActivity store, String min, String max, int... clicks) {
        // The preferences bar opens SortByActivity, which is taken as the next activity started
        // from the store list.
        store.findViewById(R.id.rlExpandPref).performClick();
        SortByActivity sort = AppRun.next(store, SortByActivity.class);
        // Clicks run in the order given; with no clicks, only the price range is changed on this
        // pass.
        for (int id : clicks) sort.findViewById(id).performClick();
        ((EditText) sort.findViewById(R.id.etMin)).setText(min);
        ((EditText) sort.findViewById(R.id.etMax)).setText(max);
        sort.findViewById(R.id.rlDone).performClick();
        // Waiting until the screen is finishing makes sure its result code and intent are set
        // before they are read.
        AppRun.waitUntil(sort::isFinishing);
        // Robolectric does not deliver activity results by itself, so the result is passed to the
        // store list by hand; without this the list keeps its old order.
        shadowOf(store).receiveResult(sort.getIntent(), shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
    }

    @Test
    public void sortingOrdersTheStores() {
        StoreActivity store = StoreJobsTest.storesOfTile(0);
        RecyclerView rows = store.findViewById(R.id.rv_dispensary);
        // The order with no sort chosen; picking "most popular" below gives the same order.
        shows(rows, "Green Basket Grocers", "Apex Fresh Mart", "Zaitoon Superstore");
        // Each sort option reorders the same three stores: nearby puts Zaitoon first, A to Z is
        // alphabetical, and recent update has its own order.
        filter(store, "", "", R.id.layoutNearBy);
        shows(rows, "Zaitoon Superstore", "Green Basket Grocers", "Apex Fresh Mart");
        filter(store, "", "", R.id.layoutAZ);
        shows(rows, "Apex Fresh Mart", "Green Basket Grocers", "Zaitoon Superstore");
        filter(store, "", "", R.id.layoutRecentUpdated);
        shows(rows, "Zaitoon Superstore", "Apex Fresh Mart", "Green Basket Grocers");
        filter(store, "", "", R.id.layoutMostPopular);
        shows(rows, "Green Basket Grocers", "Apex Fresh Mart", "Zaitoon Superstore");
    }

    @Test
    public void filtersNarrowTheStores() {
        StoreActivity store = StoreJobsTest.storesOfTile(0);
        RecyclerView rows = store.findViewById(R.id.rv_dispensary);
        // Free delivery alone keeps only Apex Fresh Mart.
        filter(store, "", "", R.id.rlOfferFreeDelivery);
        shows(rows, "Apex Fresh Mart");
        filter(store, "", "", R.id.rlOfferFreeDelivery, R.id.rlOfferOnlinePayment);
        shows(rows, "Green Basket Grocers", "Zaitoon Superstore");
        // min above max: the screen swaps them before it answers
        filter(store, "500", "300", R.id.rlOfferNone);
        shows(rows, "Green Basket Grocers", "Zaitoon Superstore");
        // minBy and maxBy are static fields on StoreFragment, so after the swap they hold 300 and
        // 500.
        assertEquals(300, StoreFragment.minBy);
        assertEquals(500, StoreFragment.maxBy);
        // No offer is clicked; a range of 1000 to 1300 leaves only Apex Fresh Mart.
        filter(store, "1000", "1300");
        shows(rows, "Apex Fresh Mart");
    }

    @Test
    public void emptySearchSaysWhatWasNotFound() {
        StoreActivity store = StoreJobsTest.storesOfTile(0);
        // No store matches caviar, so the list empties and the placeholder appears.
        StoreJobsTest.type(store.findViewById(R.id.etSearch), "caviar");
        View placeholder = store.findViewById(R.id.layoutEmptyBusiness);
        // The result is awaited rather than checked at once, because the placeholder only shows
        // once the search has answered.
        AppRun.waitUntil(() -> placeholder.getVisibility() == View.VISIBLE);
        // The message names both the search term and the tile's category, Grocery.
        assertEquals("Couldn't find caviar in Grocery!",
                ((TextView) store.findViewById(R.id.tvEmptyBusinessPlaceholderText)).getText().toString());
        // The preferences bar stays visible on an empty result, so filters can still be changed.
        assertEquals(View.VISIBLE, store.findViewById(R.id.rlExpandPref).getVisibility());
        ((EditText) store.findViewById(R.id.etSearch)).setText("");
        // Clearing the text brings back all three stores in their default order.
        shows(store.findViewById(R.id.rv_dispensary), "Green Basket Grocers", "Apex Fresh Mart", "Zaitoon Superstore");
    }

    /** Answers the 18+ question that is showing. */
    private static void answerAge(String button) {
        // The age question is a dialog, so the latest dialog Robolectric recorded is used; the
        // assert fails if it is not showing.
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        // Any value other than "yes" presses No.
        gate.findViewById("yes".equals(button) ? R.id.btn_yes : R.id.btn_no).performClick();
    }

    @Test
    public void ageGateGuardsAdultStores() {
        StoreActivity store = StoreJobsTest.storesOfTile(0);
        RecyclerView rows = store.findViewById(R.id.rv_dispensary);
        TabLayout tabs = store.findViewById(R.id.tabLayoutCategory);
        // Nine category tabs are expected; the last one holds the adult store that triggers the
        // question.
        AppRun.waitUntil(() -> tabs.getTabCount() == 9);
        tabs.getTabAt(8).select();
        // Selecting that tab asks the age question; answering yes lets Smoke House show.
        answerAge("yes");
        shows(rows, "Smoke House");
        // "No" closes the store
        DispensaryDetailActivity refused = StoreJobsTest.open(store, rows, 0, DispensaryDetailActivity.class);
        answerAge("no");
        assertTrue(refused.isFinishing());
        // "Yes" before the store's detail has arrived (here: offline), then the retry opens it
        ConnectivityManager net = (ConnectivityManager) store.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network the detail cannot load, so Yes is answered before the store's
        // data has arrived.
        shadowOf(net).setActiveNetworkInfo(null);
        DispensaryDetailActivity detail = StoreJobsTest.open(store, rows, 0, DispensaryDetailActivity.class);
        answerAge("yes");
        // a text order asked for before the store's detail has arrived does nothing yet
        detail.findViewById(R.id.btnTextOrder).performClick();
        shadowOf(net).setActiveNetworkInfo(online);
        // With the network restored, tapping the no-internet layout retries the load, and the
        // store name showing proves the retry worked.
        detail.findViewById(R.id.layoutNoInternet).performClick();
        AppRun.waitUntil(() -> StoreJobsTest.text(detail, R.id.tv_dispensary_name).equals("Smoke House"));
        // asked once per store
        Dialog last = ShadowDialog.getLatestDialog();
        StoreJobsTest.open(store, rows, 0, DispensaryDetailActivity.class);
        // The same dialog object is still the latest, so this third opening after Yes showed no
        // new age question.
        assertSame(last, ShadowDialog.getLatestDialog());
        // and so does a product shown in the store's row
        RecyclerView products = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvProductsList);
        // The product strip inside the row is a nested RecyclerView whose holders bind later, so
        // its first item is awaited.
        AppRun.waitUntil(() -> products.findViewHolderForAdapterPosition(0) != null);
        products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivStoreProduct).performClick();
        AppRun.next(store, ProductDetailActivity.class);
        assertSame(last, ShadowDialog.getLatestDialog());
        tabs.getTabAt(0).select();
    }

    /** A store page item with the keys that the store list requires. */
    private static JSONObject storeItem(String name) throws Exception {
        // Gives distance, name and a city, state and zip address, plus the fixed keys below; the
        // optional tip, disclaimer and fee-string keys are left out so that a test can add them.
        JSONObject item = new JSONObject().put("distance", 1.5).put("name", name)
                .put("address", new JSONObject().put("city", "Lahore").put("state", "PB").put("zip", "54000"));
        // These keys take the string "1", the next group takes 1.0, and the group after that takes
        // true.
        for (String key : new String[]{"square_image", "square_logo_image", "outlet_id", "delivery_fee", "minimum_fee"})
            item.put(key, "1");
        for (String key : new String[]{"total_charges", "delivery_charges", "tax_percentage", "rating"}) item.put(key, 1.0);
        for (String key : new String[]{"show_cart", "payment_over_due", "is_cod", "is_bank_transfer", "is_mpos", "is_online_payment"})
            item.put(key, true);
        // An empty product_list gives a store row with no products.
        return item.put("business_category_id", 1).put("product_list", new JSONArray());
    }

    @Test
    public void aStoreWithoutOptionalKeysTakesNothingFromTheStoreBeforeIt() throws Exception {
        // Full sets every optional key. Bare, which comes right after it in the same page, must
        // not pick up any of them.
        JSONObject full = storeItem("Full").put("tax_on_tip", 5.0).put("is_apply_tip", true).put("disclaimer_note", "Mind the heat")
                .put("delivery_fee_string", "Delivery from 50.00").put("promotion_delivery_fee_string", "2 free deliveries");
        String page = new JSONObject().put("last_page", true).put("page", 1).put("page_count", 1).put("category_id", 1)
                .put("items", new JSONArray().put(full).put(storeItem("Bare"))).toString();
        // Index 1 is Bare, whose fields must fall back to 0.0, false and empty strings.
        Dispensary bare = Parser.parseDispensary(page).get(1);
        assertEquals(0.0, bare.getTax_on_tip(), 0);
        assertFalse(bare.isIs_apply_tip());
        assertEquals("", bare.getDisclaimer_note());
        assertEquals("", bare.getDeliveryFeeString());
        assertEquals("", bare.getPromotionDeliveryFeeString());
    }

    /** Seeds 103 grocery stores in a city of their own (id 3), copies of a catalogue store. */
    @SuppressWarnings("unchecked")
    private static void seedManyStores() throws Exception {
        // The private businesses map is read by reflection and filled in place, so the server
        // answers with the copies.
        Field field = BackendServer.class.getDeclaredField("businesses");
        field.setAccessible(true);
        Map<Integer, JsonObject> businesses = (Map<Integer, JsonObject>) field.get(AppRun.server());
        // The map is changed while holding the server's monitor. If 9001 is already there, the
        // stores were seeded before, so nothing is added twice.
        synchronized (AppRun.server()) {
            if (businesses.containsKey(9001)) return;
            // Business 108 is the template; each deep copy gets a new id, name, alias and city
            // without touching the template.
            JsonObject model = businesses.get(108);
            for (int n = 1; n <= 103; n++) {
                JsonObject b = model.deepCopy();
                b.addProperty("id", 9000 + n);
                // Zero-padded names, Store 001 to Store 103, so sorting by name matches sorting by
                // number.
                b.addProperty("name", String.format("Store %03d", n));
                b.addProperty("alias", "store-" + n);
                b.addProperty("city_id", 3);
                businesses.put(9000 + n, b);
            }
        }
    }

    @Test
    public void storeListPagesOnScroll() throws Exception {
        seedManyStores();
        StoreJobsTest.inCity(3, "Multan", 30.1575, 71.5249);
        StoreActivity store = StoreJobsTest.storesOfTile(0);
        RecyclerView rows = store.findViewById(R.id.rv_dispensary);
        // The first load stops at exactly 100 of the 103 stores.
        AppRun.waitUntil(() -> rows.getAdapter().getItemCount() == 100);
        // Scrolling to the last loaded row asks for the next page, which brings the other 3
        // stores.
        rows.scrollToPosition(99);
        AppRun.waitUntil(() -> rows.getAdapter().getItemCount() == 103);
        // Row 102 is Store 103, so the second page was added after the first instead of replacing
        // it.
        assertEquals("Store 103", StoreJobsTest.names(rows).get(102));
    }
}
