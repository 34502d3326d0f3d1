/*
 * Exercises the free-text order screen, TextOrderActivity. It is reached from a store page, the
 * pharmacy store list, the city list, a store's custom-order sheet and an empty product search.
 * signIn, call, token, text and photo come from the static import of HealthJobsTest. Each test
 * starts signed in with a saved Lahore address, so the address list has a row to choose. Sent
 * orders are checked on the server by listing the user's orders and keeping those marked as
 * requests. Each entry point is checked by the request code and business id the screen was started
 * with.
 */
package co.cyrevex.delivery;

import static co.cyrevex.delivery.HealthJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import co.cyrevex.delivery.Fragments.CustomizeOrderBottomSheetFragment;
import co.cyrevex.delivery.Fragments.StoreFragment;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;

/** "Text us your order": a free-text order with photos and an address, from each place that opens it. */
@RunWith(RobolectricTestRunner.class)
public class TextOrderJobsTest {

    @Before
    public void setUp() {
        AppRun.server();
        // Signs in and keeps the result in the statically imported token before any server call
        // below.
        token = signIn();
        // The selected state matches the city of the address saved next.
        new Prefs(RuntimeEnvironment.getApplication()).setValue("selected_state", "Lahore");
        saveAddress();
    }

    /** A saved address of the user, added on the server. */
    static void saveAddress() {
        // Arguments alternate key and value; latitude and longitude are passed as numbers.
        call("add_new_client_address", "address_line1", "12 Mall Road", "city", "Lahore", "state", "Punjab",
                "zip", "54000", "country", "Pakistan", "latitude", 31.55, "longitude", 74.34);
    }

    /** From the launcher to a trending store on the home screen (0 Green Basket, 1 Spice Route). */
    static DispensaryDetailActivity openStore(int trending) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CategorySelectionActivity home = AppRun.next(splash, CategorySelectionActivity.class);
        // Uses the home screen's trending row rather than the category tiles, and clicks the store
        // image inside the row.
        RecyclerView tiles = home.findViewById(R.id.trending_lhr_rv);
        AppRun.waitUntil(() -> tiles.findViewHolderForAdapterPosition(trending) != null);
        tiles.findViewHolderForAdapterPosition(trending).itemView.findViewById(R.id.dispensary_image).performClick();
        DispensaryDetailActivity store = AppRun.next(home, DispensaryDetailActivity.class);
        // This text helper takes a root view, unlike StoreJobsTest.text, which takes an activity.
        AppRun.waitUntil(() -> text(store.getWindow().getDecorView(), R.id.tvAboutTxt).length() > 0); // the store's detail came
        return store;
    }

    /** From the launcher to the store screen of a home tile. */
    static StoreActivity storesOfTile(int position) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CategorySelectionActivity home = AppRun.next(splash, CategorySelectionActivity.class);
        RecyclerView tiles = home.findViewById(R.id.category_rv);
        AppRun.waitUntil(() -> tiles.findViewHolderForAdapterPosition(position) != null);
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Unlike StoreJobsTest.storesOfTile, returns without waiting for rows, because the
        // pharmacy test waits for its own fragment.
        return AppRun.next(home, StoreActivity.class);
    }

    /** The order requests the server now lists for the user (the order jobs' listing). */
    static JSONArray requests() {
        // Asks for page 0 with up to 50 orders of type 0.
        JSONArray all = call("get_order_listing", "type", 0, "page", 0, "limit", 50).optJSONArray("items");
        JSONArray requests = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            // Only entries with order_request equal to 1 are kept; optInt gives 0 for a missing
            // key, so plain orders drop out.
            if (all.optJSONObject(i).optInt("order_request") == 1) requests.put(all.optJSONObject(i));
        }
        return requests;
    }

    /** Picks a photo as the gallery picker returns it. */
    static void pickPhoto(TextOrderActivity order) {
        order.findViewById(R.id.ivBtnAddPhotos).performClick();
        // The add-photo button starts a picker for a result; its queued intent must be a
        // GET_CONTENT request.
        Intent picker = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Replies as the picker would, with the uri of a green test image as the data.
        shadowOf(order).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo(Color.GREEN)));
    }

    /** Opens the saved addresses inside the screen and taps the first. */
    static void chooseAddress(TextOrderActivity order) {
        order.findViewById(R.id.tvDeliveryAddress).performClick();
        // The address list opens inside this screen, so it is looked up among the order screen's
        // own views until its first row exists.
        AppRun.waitUntil(() -> {
            RecyclerView rv = order.findViewById(R.id.rvMyAddresses);
            return rv != null && rv.findViewHolderForAdapterPosition(0) != null;
        });
        ((RecyclerView) order.findViewById(R.id.rvMyAddresses)).findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** The store page's "text us your order", with a photo and a saved address, reaches the store. */
    @Test
    public void sendTextOrderWithPhotoAndAddress() {
        DispensaryDetailActivity store = openStore(0);
        store.findViewById(R.id.btnTextOrder).performClick();
        TextOrderActivity order = AppRun.next(store, TextOrderActivity.class);
        assertEquals("Green Basket Grocers", text(order.getWindow().getDecorView(), R.id.tvTitle));
        ((EditText) order.findViewById(R.id.etOrderText)).setText("2 kg rice, 1 dozen eggs");
        pickPhoto(order);
        // One picked photo gives one row in the photo list.
        assertEquals(1, ((RecyclerView) order.findViewById(R.id.rv)).getAdapter().getItemCount());
        chooseAddress(order);
        // The chosen address is shown as its first line plus the city.
        assertEquals("12 Mall Road, Lahore", text(order.getWindow().getDecorView(), R.id.tvDeliveryAddress));
        order.findViewById(R.id.tvDone).performClick();
        // Done sends the order and closes the screen; requests() below reads the server only after
        // that.
        AppRun.waitUntil(order::isFinishing);

        JSONObject sent = requests().optJSONObject(0);
        assertEquals("2 kg rice, 1 dozen eggs", sent.optString("order_text"));
        assertEquals("Green Basket Grocers", sent.optString("business_name"));
        // The photo was uploaded, so the request lists a file URL on the server rather than the
        // local uri.
        assertTrue(sent.optJSONArray("images_list").optString(0).startsWith(AppRun.server().base() + "files/"));
        assertEquals("Lahore", sent.optJSONObject("address").optString("city"));
    }

    /** The text order asks for something to order and an address before sending. */
    @Test
    public void textOrderNeedsTextOrPhotoAndAddress() {
        DispensaryDetailActivity store = openStore(0);
        store.findViewById(R.id.btnTextOrder).performClick();
        TextOrderActivity order = AppRun.next(store, TextOrderActivity.class);
        order.findViewById(R.id.tvDone).performClick();
        // With neither text nor a photo, sending stops at the first check.
        assertEquals("Please type your order or add a photo", ShadowToast.getTextOfLatestToast());
        pickPhoto(order);
        order.findViewById(R.id.tvDone).performClick();
        assertEquals("Please choose a delivery address", ShadowToast.getTextOfLatestToast());
        // With a photo but no address, the screen opens its address list for a choice.
        assertEquals(View.VISIBLE, order.findViewById(R.id.layoutMyAddressesFragment).getVisibility());
        // Neither failed attempt reached the server.
        assertEquals(0, requests().length());
    }

    private static Fragment sheet(DispensaryDetailActivity store) {
        // Finds the custom-order sheet among the activity's fragments; returns null until it is
        // attached.
        for (Fragment f : store.getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomizeOrderBottomSheetFragment) return f;
        }
        return null;
    }

    private static void assertOpens(Activity from, int code, String businessId, String title) {
        TextOrderActivity order = AppRun.next(from, TextOrderActivity.class);
        // A default of -1 makes a missing request code fail the check.
        assertEquals(code, order.getIntent().getIntExtra(Constants.EXTRA_REQUEST_CODE, -1));
        assertEquals(businessId, order.getIntent().getStringExtra(Constants.EXTRA_BUSINESS_ID));
        // A null title skips the title check, for screens opened without a business name.
        if (title != null) assertEquals(title, text(order.getWindow().getDecorView(), R.id.tvTitle));
    }

    /** The store list's banner, the home states list, a store's custom-order sheet and an empty product search open it. */
    @Test
    public void opensFromEachPlace() throws InterruptedException {
        // the store list of the pharmacies
        StoreActivity stores = storesOfTile(3);
        // Waits for the store fragment and for the static selected business to be Pharmacies, tile
        // 3's category, before tapping the banner.
        AppRun.waitUntil(() -> stores.getSupportFragmentManager().findFragmentByTag("store") != null
                && StoreFragment.selectedBusiness != null && StoreFragment.selectedBusiness.getName().equals("Pharmacies"));
        stores.getSupportFragmentManager().findFragmentByTag("store").getView().findViewById(R.id.layoutContent).performClick();
        // The store list banner opens the screen with code 20 and an empty business id.
        assertOpens(stores, 20, "", null);

        // the drawer's "Change City": the cities we operate in
        stores.findViewById(R.id.change_city_ll).performClick();
        ServiceAreasActivity areas = AppRun.next(stores, ServiceAreasActivity.class);
        // The state list's banner gives code 19, also without a business id.
        areas.getSupportFragmentManager().findFragmentByTag("state").getView().findViewById(R.id.layoutContent).performClick();
        assertOpens(areas, 19, "", null);

        // a store whose page offers a custom order: the sheet's "text us your order"
        DispensaryDetailActivity spice = openStore(1);
        // Spice Route's text-order button opens the sheet instead of the screen itself.
        spice.findViewById(R.id.btnTextOrder).performClick();
        AppRun.waitUntil(() -> sheet(spice) != null && sheet(spice).getView() != null);
        // Tapping top_view in the sheet starts the screen with code 21 for business 103.
        sheet(spice).getView().findViewById(R.id.top_view).performClick();
        assertOpens(spice, 21, "103", "Spice Route Kitchen");

        // a product search in a store that finds nothing
        DispensaryDetailActivity grocer = openStore(0);
        grocer.findViewById(R.id.ivSearch).performClick();
        SearchProductActivity search = AppRun.next(grocer, SearchProductActivity.class);
        ((EditText) search.findViewById(R.id.etSearch)).setText("zzzz");
        Thread.sleep(1600); // the search waits for a pause in typing, on the wall clock
        // The filter control only shows once the search has found nothing, and from there it opens
        // the text order for store 101.
        AppRun.waitUntil(() -> search.findViewById(R.id.rlExpandPref).getVisibility() == View.VISIBLE);
        search.findViewById(R.id.rlExpandPref).performClick();
        assertOpens(search, 21, "101", null);
    }
}
