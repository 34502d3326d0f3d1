package co.cyrevex.delivery;

import static co.cyrevex.delivery.StoreJobsTest.shows;
import static org.junit.Assert.assertEquals;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.cyrevex.delivery.Fragments.StoreFragment;

/** The rules the store list rests on: sorting, filters, the empty search, paging. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    @Before
    public void setUp() {
        AppRun.server();
        StoreJobsTest.inCity(1, "Lahore", 31.5204, 74.3587);
        // The chosen sort and filters live in static fields for the whole process, as in the app.
        StoreFragment.sortBy = -1;
        StoreFragment.offerBy = -1;
        StoreFragment.minBy = -1;
        StoreFragment.maxBy = -1;
    }

    /** Opens the filter screen from the store list, applies the choices, and hands its result back. */
    private static void filter(StoreActivity store, String min, String max, int... clicks) {
        store.findViewById(R.id.rlExpandPref).performClick();
        SortByActivity sort = AppRun.next(store, SortByActivity.class);
        for (int id : clicks) sort.findViewById(id).performClick();
        ((EditText) sort.findViewById(R.id.etMin)).setText(min);
        ((EditText) sort.findViewById(R.id.etMax)).setText(max);
        sort.findViewById(R.id.rlDone).performClick();
        AppRun.waitUntil(sort::isFinishing);
        shadowOf(store).receiveResult(sort.getIntent(), shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
    }

    @Test
    public void sortingOrdersTheStores() {
        StoreActivity store = StoreJobsTest.storesOfTile(0);
        RecyclerView rows = store.findViewById(R.id.rv_dispensary);
        shows(rows, "Green Basket Grocers", "Apex Fresh Mart", "Zaitoon Superstore");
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
        filter(store, "", "", R.id.rlOfferFreeDelivery);
        shows(rows, "Apex Fresh Mart");
        filter(store, "", "", R.id.rlOfferFreeDelivery, R.id.rlOfferOnlinePayment);
        shows(rows, "Green Basket Grocers", "Zaitoon Superstore");
        // min above max: the screen swaps them before it answers
        filter(store, "500", "300", R.id.rlOfferNone);
        shows(rows, "Green Basket Grocers", "Zaitoon Superstore");
        assertEquals(300, StoreFragment.minBy);
        assertEquals(500, StoreFragment.maxBy);
        filter(store, "1000", "1300");
        shows(rows, "Apex Fresh Mart");
    }

    @Test
    public void emptySearchSaysWhatWasNotFound() {
        StoreActivity store = StoreJobsTest.storesOfTile(0);
        StoreJobsTest.type(store.findViewById(R.id.etSearch), "caviar");
        View placeholder = store.findViewById(R.id.layoutEmptyBusiness);
        AppRun.waitUntil(() -> placeholder.getVisibility() == View.VISIBLE);
        assertEquals("Couldn't find caviar in Grocery!",
                ((TextView) store.findViewById(R.id.tvEmptyBusinessPlaceholderText)).getText().toString());
        assertEquals(View.VISIBLE, store.findViewById(R.id.rlExpandPref).getVisibility());
        ((EditText) store.findViewById(R.id.etSearch)).setText("");
        shows(store.findViewById(R.id.rv_dispensary), "Green Basket Grocers", "Apex Fresh Mart", "Zaitoon Superstore");
    }

    /** Answers the 18+ question that is showing. */
    private static void answerAge(String button) {
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        gate.findViewById("yes".equals(button) ? R.id.btn_yes : R.id.btn_no).performClick();
    }

    @Test
    public void ageGateGuardsAdultStores() {
        StoreActivity store = StoreJobsTest.storesOfTile(0);
        RecyclerView rows = store.findViewById(R.id.rv_dispensary);
        TabLayout tabs = store.findViewById(R.id.tabLayoutCategory);
        AppRun.waitUntil(() -> tabs.getTabCount() == 9);
        tabs.getTabAt(8).select();
        answerAge("yes");
        shows(rows, "Smoke House");
        // "No" closes the store
        StoreJobsTest.tap(rows, 0);
        DispensaryDetailActivity refused = AppRun.next(store, DispensaryDetailActivity.class);
        answerAge("no");
        assertTrue(refused.isFinishing());
        // "Yes" before the store's detail has arrived (here: offline), then the retry opens it
        StoreJobsTest.tap(rows, 0);
        ConnectivityManager net = (ConnectivityManager) store.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        DispensaryDetailActivity detail = AppRun.next(store, DispensaryDetailActivity.class);
        answerAge("yes");
        shadowOf(net).setActiveNetworkInfo(online);
        detail.findViewById(R.id.layoutNoInternet).performClick();
        AppRun.waitUntil(() -> StoreJobsTest.text(detail, R.id.tv_dispensary_name).equals("Smoke House"));
        // asked once per store
        StoreJobsTest.tap(rows, 0);
        Dialog last = ShadowDialog.getLatestDialog();
        AppRun.next(store, DispensaryDetailActivity.class);
        assertSame(last, ShadowDialog.getLatestDialog());
    }
}
