/*
 * Checks the rules that the order jobs rest on, reusing OrderJobsTest's static helpers and
 * repeating its reset of the server and of the Container's order lists. Each test seeds the server
 * with orders at chosen statuses, then opens the running page and reads the cards, their
 * visibility flags or the empty-list layout. The last test changes an order's status on the server
 * while the options sheet is open, to check how a refused cancel is handled.
 */
package co.cyrevex.delivery;

import static co.cyrevex.delivery.OrderJobsTest.card;
import static co.cyrevex.delivery.OrderJobsTest.json;
import static co.cyrevex.delivery.OrderJobsTest.list;
import static co.cyrevex.delivery.OrderJobsTest.openOrders;
import static co.cyrevex.delivery.OrderJobsTest.page;
import static co.cyrevex.delivery.OrderJobsTest.placeOrder;
import static co.cyrevex.delivery.OrderJobsTest.post;
import static co.cyrevex.delivery.OrderJobsTest.signUp;
import static co.cyrevex.delivery.OrderJobsTest.store;
import static co.cyrevex.delivery.OrderJobsTest.text;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import co.cyrevex.delivery.Fragments.OrderFragment;
import co.cyrevex.delivery.Fragments.PastOrderFragment;
import co.cyrevex.delivery.Fragments.RunningOrderFragment;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.Container;

/** The rules the order jobs rest on: status labels, optional rows, paging, the empty list, cancelling. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    @Before
    public void setUp() {
        AppRun.server();
        Container.setRunning_orders(new java.util.ArrayList<>());
        Container.setPast_orders(new java.util.ArrayList<>());
        Container.setRunningOrdersLastpage(false);
    }

    @Test
    public void statusLabelsAndRowsOfEachOrder() {
        String token = signUp();
        // Parallel arrays: statuses[k] must show labels[k], for example 4 shows "On Its way" and 7
        // shows "Cancelled".
        int[] statuses = {0, 1, 3, 4, 9, 10, 5, 6, 7};
        String[] labels = {"Processing", "Packaging", "Ready for Delivery", "On Its way", "Few mins away", "At your door",
                "Delivered", "Returned", "Cancelled"};
        String[] numbers = new String[statuses.length];
        for (int k = 0; k < statuses.length; k++) {
            // Only the first order gets a tip, 20, so only its card may show the tip row.
            numbers[k] = placeOrder(token, k == 0 ? 20 : 0, 0);
            AppRun.server().setOrderStatus(numbers[k], statuses[k]);
        }
        RecyclerView rows = list(page(openOrders(store(), R.id.order_ll), RunningOrderFragment.class));
        for (int k = 0; k < statuses.length; k++) {
            View card = card(rows, numbers[k]);
            assertEquals(labels[k], text(card, R.id.tv_order_status));
            // Statuses 5 to 7 (Delivered, Returned, Cancelled) are finished: their options icon is
            // invisible and their track link is gone.
            boolean over = statuses[k] >= 5 && statuses[k] <= 7;
            assertEquals(over ? View.INVISIBLE : View.VISIBLE, card.findViewById(R.id.ivMoreOptions).getVisibility());
            assertEquals(over ? View.GONE : View.VISIBLE, card.findViewById(R.id.tv_track).getVisibility());
            // only the first order has a tip; the ones listed after it show none
            assertEquals(k == 0 ? View.VISIBLE : View.GONE, card.findViewById(R.id.llTip).getVisibility());
        }
    }

    @Test
    public void nextPageLoadsAtTheBottom() {
        String token = signUp();
        // Eleven orders are one more than the first page of ten, so the eleventh can only come
        // from a next-page load.
        for (int k = 0; k < 11; k++) placeOrder(token);
        Fragment running = page(openOrders(store(), R.id.order_ll), RunningOrderFragment.class);
        RecyclerView rows = list(running);
        AppRun.waitUntil(() -> rows.getAdapter().getItemCount() == 10 && rows.findViewHolderForAdapterPosition(0) != null);
        NestedScrollView scroll = running.getView().findViewById(R.id.nestedScrollView);
        AppRun.waitUntil(() -> {
            // Scrolls to the bottom and then fires the scroll-changed callback by hand, which the
            // test environment does not send on its own; this repeats until the eleventh row
            // arrives.
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            // what the window does on its next frame after a scroll
            ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
            return rows.getAdapter().getItemCount() == 11;
        });
    }

    @Test
    public void emptyListsSayThereIsNoOrder() {
        // A fresh account has no orders, so both pages must fall back to their empty layout.
        signUp();
        OrderFragment orders = openOrders(store(), R.id.order_ll);
        Fragment running = page(orders, RunningOrderFragment.class);
        AppRun.waitUntil(() -> running.getView().findViewById(R.id.empty_order_layout).getVisibility() == View.VISIBLE);
        assertEquals("You have no order to track", ((TextView) running.getView().findViewById(R.id.tv)).getText().toString());
        assertEquals(View.GONE, list(running).getVisibility());
        Fragment past = page(orders, PastOrderFragment.class);
        AppRun.waitUntil(() -> past.getView().findViewById(R.id.empty_order_layout).getVisibility() == View.VISIBLE);
        assertEquals("You have no order delivered", ((TextView) past.getView().findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void cancelIsOfferedOnlyWhileProcessing() {
        String token = signUp();
        String packaging = placeOrder(token);
        String processing = placeOrder(token);
        // Status 1 is "Packaging", which no longer offers a cancel.
        AppRun.server().setOrderStatus(packaging, 1);
        RecyclerView rows = list(page(openOrders(store(), R.id.order_ll), RunningOrderFragment.class));

        card(rows, packaging).findViewById(R.id.ivMoreOptions).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Packaging keeps only the call button; cancel is gone.
        assertEquals(View.GONE, sheet.findViewById(R.id.btnCancelOrder).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.btnCallBusiness).getVisibility());
        sheet.dismiss();
        card(rows, processing).findViewById(R.id.ivMoreOptions).performClick();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.btnCancelOrder).getVisibility());
        // the store may have started on it meanwhile: the server then refuses, and the order stays
        AppRun.server().setOrderStatus(processing, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancelOrder).performClick();
        // The refusal shows the app's shared error message as a toast.
        AppRun.waitUntil(() -> Constants.ERROR_MESSAGE.equals(ShadowToast.getTextOfLatestToast()));
        // The server still holds status 1 for the first listed order, so nothing was cancelled.
        assertEquals(1, post("get_order_listing", json("auth_token", token, "page", 0, "type", 0))
                .optJSONArray("items").optJSONObject(0).optInt("status"));
    }
}
