package co.cyrevex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import co.cyrevex.TaxDetailActivity;
import co.cyrevex.delivery.Fragments.NotificationsActivity;
import co.cyrevex.delivery.Fragments.OrderFragment;
import co.cyrevex.delivery.Fragments.OrderRequestsFragment;
import co.cyrevex.delivery.Fragments.PastOrderFragment;
import co.cyrevex.delivery.Fragments.RunningOrderFragment;
import co.cyrevex.delivery.Tasks.MyFirebaseMessagingService;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.models.Container;

import com.google.firebase.messaging.RemoteMessage;

/** Order jobs, each from the store screen the way a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Static counters that live for the whole test JVM: phones keeps each sign-up number distinct,
     * and orders alternates the product that placeOrder buys.
     */
    private static int phones, orders;

    @Before
    public void setUp() {
        AppRun.server();
        // Container keeps the order lists in static fields that outlive an activity, so they are
        // emptied before each test and no rows leak in from an earlier one.
        Container.setRunning_orders(new java.util.ArrayList<>());
        Container.setPast_orders(new java.util.ArrayList<>());
        // Resets the last-page flag so the running list pages from its start again.
        Container.setRunningOrdersLastpage(false);
        // A static flag also survives between tests in one JVM, so it is set before each test.
        Constants.showChatNotification = true;
    }

    // ---------------------------------------------------------------- setup helpers

    /** A POST of a JSON body to the server stand-in, as the app makes it. */
    static JSONObject post(String endpoint, JSONObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().base() + "client/" + endpoint).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Reads the whole reply as one UTF-8 JSON object; any I/O or parse error reaches the
            // catch and becomes an AssertionError, so the test fails inside the helper.
            return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds an object from alternating key and value arguments; an odd count or a non-String key
     * throws inside the try and surfaces as an AssertionError.
     */
    static JSONObject json(Object... kv) {
        try {
            JSONObject o = new JSONObject();
            for (int k = 0; k < kv.length; k += 2) o.put((String) kv[k], kv[k + 1]);
            return o;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A new account signed in (the account jobs test the sign-in screens), in the city of the stores; returns its token. */
    static String signUp() {
        // The number is "+92300", then 1000000 plus the incremented counter, then the last digit
        // of nanoTime: the first call gives "+923001000001" followed by one digit, so numbers
        // never repeat within a run.
        String phone = "+92300" + (1000000 + ++phones) + (System.nanoTime() % 10);
        post("send_verification_code", json("phone_number", phone));
        JSONObject reply = post("register", json("phone_number", phone, "verification_code", AppRun.server().codeFor(phone),
                "first_name", "Sara", "last_name", "Khan"));
        String token = reply.optString("auth_token");
        // commit writes synchronously, so the activities launched next already read the token, the
        // sign-in flag and the selected city with its coordinates, which place the account in the
        // city of the stores.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFSNAME, Context.MODE_PRIVATE).edit()
                .putString("auth_token", token).putBoolean("islogin", true).putString("first_name", "Sara")
                .putString("last_name", "Khan").putInt("selected_id", 1).putString("selected_city", "Lahore")
                .putString("selected_state", "Lahore").putString("selected_latitude", "31.5204")
                .putString("selected_longitude", "74.3587").putString("latitude", "31.5204")
                .putString("longitude", "74.3587").commit();
        return token;
    }

    /** An order placed at Green Basket (the cart jobs test the checkout screens); returns its number. */
    static String placeOrder(String token, double tip, double tipTax) {
        try {
            // milk or eggs in turn, so the stock lasts for every test
            boolean milk = orders++ % 2 == 0;
            JSONObject line = json("product_id", milk ? 504 : 505, "variant_id", milk ? 605 : 607, "quantity", 1, "price", milk ? 220.0 : 390.0);
            // Every order is a single entry for store 101 with one line; the tip and its tax
            // travel on that store entry.
            JSONObject entry = json("dispensary_id", 101, "products", new JSONArray().put(line), "tip_amount", tip, "tip_tax", tipTax);
            JSONObject reply = post("check_out", json("auth_token", token, "outlet_id", 201, "payment_gateway", 0,
                    "delivery_address", json("latitude", 31.512, "longitude", 74.343, "area", "Gulberg", "city", "Lahore"),
                    "data_list", new JSONArray().put(entry)));
            // The whole reply is the failure message, so a refused checkout shows the server's
            // reason.
            assertTrue(reply.toString(), reply.optBoolean("success"));
            // tracking_id is the order number that cards show in tv_order_number, and it is what
            // card() searches for.
            return reply.getString("tracking_id");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String placeOrder(String token) {
        return placeOrder(token, 0, 0);
    }

    /** A text order request to Green Basket; returns its order_text_id. */
    static int sendRequest(String token, String text) {
        return sendRequest(token, 101, text);
    }

    /** A text order request to a store ("" for none); returns its order_text_id. */
    static int sendRequest(String token, Object store, String text) {
        post("add_order_text", json("auth_token", token, "dispensary_id", store, "order_text", text,
                "images_list", new JSONArray(), "delivery_address", json("area", "Gulberg", "country", "Pakistan")));
        // Finds the new request's id by reading back the first ten type-0 listing items and
        // matching the exact text, so texts must be unique among those ten.
        JSONArray items = post("get_order_listing", json("auth_token", token, "page", 0, "limit", 10, "type", 0)).optJSONArray("items");
        for (int k = 0; k < items.length(); k++)
            if (text.equals(items.optJSONObject(k).optString("order_text"))) return items.optJSONObject(k).optInt("order_text_id");
        throw new AssertionError("request not listed");
    }

    /** From the launcher to the store list of the first home tile. */
    static StoreActivity store() {
        // setup() drives the splash through create, start and resume before the helper follows it
        // to the home screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CategorySelectionActivity home = AppRun.next(splash, CategorySelectionActivity.class);
        RecyclerView tiles = home.findViewById(R.id.category_rv);
        // The tiles fill only after the server replies, so the helper waits until position 0 is
        // bound before clicking it.
        AppRun.waitUntil(() -> tiles.findViewHolderForAdapterPosition(0) != null);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        return AppRun.next(home, StoreActivity.class);
    }

    /** The drawer entry (Orders or History) opens the orders screen. */
    static OrderFragment openOrders(StoreActivity store, int drawerEntry) {
        store.findViewById(drawerEntry).performClick();
        // Drawer clicks commit their fragment transactions later, so the helper waits until the
        // container actually holds an OrderFragment.
        AppRun.waitUntil(() -> store.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OrderFragment);
        return (OrderFragment) store.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Waits for a child fragment of the given type that already has its view, because the pager
     * creates page views lazily, then returns the first instance of that type.
     */
    static <T extends Fragment> T page(OrderFragment orders, Class<T> type) {
        AppRun.waitUntil(() -> {
            for (Fragment f : orders.getChildFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return true;
            return false;
        });
        for (Fragment f : orders.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    static RecyclerView list(Fragment page) {
        // The running and past pages share this list id, so one helper serves both.
        return page.getView().findViewById(R.id.rv_running_orders);
    }

    /** Waits until the list shows a card whose order number (or request text) is the given text. */
    static View card(RecyclerView list, String text) {
        // A one-slot array lets the lambda hand back the found view, since a lambda may only
        // capture effectively final locals.
        View[] found = new View[1];
        AppRun.waitUntil(() -> {
            // Checks the adapter again on each pass because the list may not have an adapter until
            // its first load.
            for (int k = 0; list.getAdapter() != null && k < list.getAdapter().getItemCount(); k++) {
                RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(k);
                // Positions that are not laid out have no holder and are skipped, so only bound
                // cards can match.
                if (h == null) continue;
                TextView number = h.itemView.findViewById(R.id.tv_order_number);
                // && binds tighter than ||, so a card matches when its order number equals the
                // text, or when any TextView anywhere in it equals the text (as a request card's
                // text does).
                if (number != null && text.contentEquals(number.getText()) || containsText(h.itemView, text)) {
                    found[0] = h.itemView;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Walks the view tree depth-first and compares whole text with contentEquals, so a partial
     * match does not count.
     */
    private static boolean containsText(View v, String text) {
        if (v instanceof TextView) return text.contentEquals(((TextView) v).getText());
        if (v instanceof android.view.ViewGroup)
            for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++)
                if (containsText(((android.view.ViewGroup) v).getChildAt(k), text)) return true;
        return false;
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    static void swipeToRefresh(Fragment page) throws Exception {
        SwipeRefreshLayout swipe = page.getView().findViewById(R.id.swipeRefreshLayoutOrders);
        // Reads SwipeRefreshLayout's private listener by reflection and calls onRefresh directly,
        // which gives the effect of a pull-down without a touch gesture; this relies on that field
        // name in the library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** A push from the server, as Firebase hands it to the app's messaging service. */
    static void push(Map<String, String> data) {
        // Builds a fresh messaging service for each push.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The message carries only a data map, the form in which the payload reaches
        // onMessageReceived.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(data).build());
    }

    // ---------------------------------------------------------------- jobs

    /** My orders show the placed order; a swipe down shows its new status. */
    @Test
    public void myOrdersAndRefresh() throws Exception {
        String token = signUp();
        String number = placeOrder(token);
        OrderFragment orders = openOrders(store(), R.id.order_ll);
        RunningOrderFragment running = page(orders, RunningOrderFragment.class);
        View card = card(list(running), number);
        // A new order is at status 0, which the list labels "Processing".
        assertEquals("Processing", text(card, R.id.tv_order_status));
        assertEquals("Green Basket Grocers", text(card, R.id.tv_pharmacy_name));

        // Only the server changes here; the list keeps the old label until it reloads.
        AppRun.server().setOrderStatus(number, 4);
        swipeToRefresh(running);
        // Looks up the card again on each poll because the refresh rebinds the rows.
        AppRun.waitUntil(() -> "On Its way".equals(text(card(list(running), number), R.id.tv_order_status)));
    }

    /** The filter sheet lists running or past orders; History opens the past orders. */
    @Test
    public void filterAndHistory() {
        String token = signUp();
        String returned = placeOrder(token);
        String running = placeOrder(token);
        // Status 6 shows as "Returned", yet the running page still lists it before any filter is
        // applied.
        AppRun.server().setOrderStatus(returned, 6);
        StoreActivity store = store();
        OrderFragment orders = openOrders(store, R.id.order_ll);
        RecyclerView rows = list(page(orders, RunningOrderFragment.class));
        card(rows, returned);

        store.findViewById(R.id.iv_search_filter).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btnrunningorders).performClick();
        // The running filter leaves one row, the order still at status 0.
        AppRun.waitUntil(() -> rows.getAdapter().getItemCount() == 1 && card(rows, running) != null);
        store.findViewById(R.id.iv_search_filter).performClick();
        sheet.findViewById(R.id.btnpastorders).performClick();
        AppRun.waitUntil(() -> rows.getAdapter().getItemCount() == 1 && card(rows, returned) != null);

        // History opens another OrderFragment, this time on its past page.
        OrderFragment history = openOrders(store, R.id.history_ll);
        RecyclerView past = list(page(history, PastOrderFragment.class));
        assertEquals("Returned", text(card(past, returned), R.id.tv_order_status));
        assertEquals(1, past.getAdapter().getItemCount());
        // Back on the orders screen the filter still works, and Back to the store list takes its button away
        store.onBackPressed();
        // Back pops to the very same OrderFragment instance, which the identity comparison checks.
        AppRun.waitUntil(() -> store.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == orders);
        RecyclerView again = list(page(orders, RunningOrderFragment.class));
        store.findViewById(R.id.iv_search_filter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnrunningorders).performClick();
        AppRun.waitUntil(() -> again.getAdapter().getItemCount() == 1 && card(again, running) != null);
        store.onBackPressed();
        // The second Back leaves the orders screen, and the store list hides the filter icon.
        AppRun.waitUntil(() -> store.findViewById(R.id.iv_search_filter).getVisibility() == View.GONE);
    }

    /** The options of a processing order cancel it or call the store. */
    @Test
    public void cancelAndCallStore() {
        String number = placeOrder(signUp());
        StoreActivity store = store();
        RecyclerView rows = list(page(openOrders(store, R.id.order_ll), RunningOrderFragment.class));
        card(rows, number).findViewById(R.id.ivMoreOptions).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();

        sheet.findViewById(R.id.btnCallBusiness).performClick();
        // Call store starts a dial intent whose number begins with tel:+92.
        Intent dial = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().startsWith("tel:+92"));

        // The same options sheet is still held after the call, so cancel is pressed on it.
        sheet.findViewById(R.id.btnCancelOrder).performClick();
        AppRun.waitUntil(() -> "Cancelled".equals(text(card(rows, number), R.id.tv_order_status)));
        // A cancelled card hides its options with INVISIBLE, which keeps the row's layout space.
        assertEquals(View.INVISIBLE, card(rows, number).findViewById(R.id.ivMoreOptions).getVisibility());
    }

    /** Track opens the order's tracking with its driver. */
    @Test
    public void trackOrderAndDriver() {
        String number = placeOrder(signUp());
        // Status 4 is "On Its way"; the tracking screen receives it as the lower-case extra
        // checked below.
        AppRun.server().setOrderStatus(number, 4);
        StoreActivity store = store();
        RecyclerView rows = list(page(openOrders(store, R.id.order_ll), RunningOrderFragment.class));
        card(rows, number).findViewById(R.id.tv_track).performClick();
        TrackOrderActivity track = AppRun.next(store, TrackOrderActivity.class);
        assertEquals("on its way", track.getIntent().getStringExtra("order_status"));
        TextView driver = track.findViewById(R.id.tvDriverName);
        // The driver name arrives after the tracking screen loads its data, hence the wait.
        AppRun.waitUntil(() -> "Kamran Ali".contentEquals(driver.getText()));
        assertEquals(View.VISIBLE, track.findViewById(R.id.layoutDriver).getVisibility());
    }

    /** A package delivery's fee breakdown, an order's tip row and its tax and tip details. */
    @Test
    public void feeTaxAndTipDetails() {
        String token = signUp();
        // Uses up the new account's free deliveries, so the order after the package purchase
        // carries the package's delivery discount.
        for (int k = 0; k < 3; k++) placeOrder(token); // the free deliveries of a new account
        post("buy_subscription_package", json("auth_token", token, "plan_id", "P5", "payment_method", 0));
        String number = placeOrder(token, 50, 5);
        StoreActivity store = store();
        View card = card(list(page(openOrders(store, R.id.order_ll), RunningOrderFragment.class)), number);
        // The tip row shows the tip plus its tax: 50 + 5 gives "Rs 55".
        assertEquals("Rs 55", text(card, R.id.tv_tip_value));
        card.findViewById(R.id.ivInfo).performClick();
        android.app.Dialog fees = ShadowDialog.getLatestDialog();
        assertEquals("Rs  -100", ((TextView) fees.findViewById(R.id.tvDeliveryFeeAmount)).getText().toString());
        // the fee before the discount, less the discount, is what the delivery was charged
        double fee = Double.parseDouble(((TextView) fees.findViewById(R.id.tvPlatformFeeAmount)).getText().toString().replace("Rs", "").trim());
        assertEquals(fee - 100, Double.parseDouble(((TextView) fees.findViewById(R.id.tvTotalFeeAmount)).getText().toString()), 0.001);

        card.findViewById(R.id.ivtipInfo).performClick();
        Intent tip = shadowOf(store).getNextStartedActivity();
        assertEquals(TaxDetailActivity.class.getName(), tip.getComponent().getClassName());
        // The tip screen gets the tip alone, 50, without the 5 of tax.
        assertEquals(50.0, tip.getDoubleExtra("tipvalue", 0), 0.001);

        card.findViewById(R.id.ivTaxInfo).performClick();
        Intent tax = shadowOf(store).getNextStartedActivity();
        // The default of 0 makes a missing extra fail the check.
        assertEquals(-2, tax.getIntExtra("paymentmethod", 0));
        // item_list travels as a JSON array of objects in string form.
        assertTrue(tax.getStringExtra("item_list").startsWith("[{"));
    }

    /** A delivered order asks for a rating; a rating is sent, and the next one can be declined. */
    @Test
    public void rateAndDecline() throws Exception {
        String token = signUp();
        String rated = placeOrder(token);
        // Status 5 is "Delivered", which makes the order due for a rating.
        AppRun.server().setOrderStatus(rated, 5);
        StoreActivity store = store();
        openOrders(store, R.id.order_ll);
        // Opening the orders shows the rating dialog, so the test polls until the latest dialog is
        // showing and has the submit button.
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.submitRating) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Order " + rated, ((TextView) dialog.findViewById(R.id.ordernum)).getText().toString());
        ((RatingBar) dialog.findViewById(R.id.ratingBarBusiness)).setRating(4);
        ((TextView) dialog.findViewById(R.id.et_comment)).setText("Fresh bananas");
        dialog.findViewById(R.id.submitRating).performClick();
        // The store's public rating list is polled until it holds the submitted comment, which
        // proves the rating reached the server.
        AppRun.waitUntil(() -> post("rating_detail_list", json("dispensary_id", 101)).toString().contains("Fresh bananas"));

        String declined = placeOrder(token);
        AppRun.server().setOrderStatus(declined, 5);
        OrderFragment orders = openOrders(store, R.id.history_ll);
        // Waits for a dialog that differs from the first rating dialog, that is, the prompt for
        // the second delivered order.
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().cancel();
        // Cancelling declines the rating; afterwards the server has nothing pending and replies
        // with rest_error_code.
        AppRun.waitUntil(() -> post("get_pending_rating", json("auth_token", token)).has("rest_error_code"));
        // Declining leaves the history screen's fragment in place.
        assertTrue(orders.isAdded());
    }

    /** A processed request's "Order details" shows the order it became. */
    @Test
    public void requestOrderDetails() {
        String token = signUp();
        int request = sendRequest(token, "Two bananas please");
        String number = placeOrder(token);
        // Links the request's id to the placed order, which marks the request as processed.
        AppRun.server().requestOrdered(request, number);
        StoreActivity store = store();
        // Request cards have no order number, so the card is found by its request text.
        View card = card(list(page(openOrders(store, R.id.order_ll), RunningOrderFragment.class)), "Two bananas please");
        card.findViewById(R.id.btn_order_details).performClick();
        OrderRequestDetailsActivity details = AppRun.next(store, OrderRequestDetailsActivity.class);
        // The details view becomes visible only after the details load.
        AppRun.waitUntil(() -> details.findViewById(R.id.details_view).getVisibility() == View.VISIBLE);
        assertTrue(containsText(details.findViewById(R.id.details_view), number));
        assertTrue(containsText(details.findViewById(R.id.details_view), "Green Basket Grocers"));
    }

    /** A tap on a text order shows the store's support notes and marks them read. */
    @Test
    public void requestSupportNotes() {
        String token = signUp();
        int request = sendRequest(token, "Any insulin?");
        AppRun.server().answerRequest(request, "Insulin is back in stock tomorrow", -1);
        StoreActivity store = store();
        // Tapping a request card opens its notes screen rather than the order details.
        card(list(page(openOrders(store, R.id.order_ll), RunningOrderFragment.class)), "Any insulin?").performClick();
        NotificationsActivity notes = AppRun.next(store, NotificationsActivity.class);
        RecyclerView rows = notes.findViewById(R.id.rv_notifications);
        AppRun.waitUntil(() -> rows.getChildCount() == 1);
        assertTrue(containsText(rows.getChildAt(0), "Insulin is back in stock tomorrow"));
        // Viewing the notes resets the request's message count on the server; the new account has
        // only this one item.
        AppRun.waitUntil(() -> post("get_order_listing", json("auth_token", token, "page", 0, "type", 0))
                .optJSONArray("items").optJSONObject(0).optInt("order_text_message_count") == 0);
    }

    /** An order push refreshes the open list, and its notification opens the orders even from a cold start. */
    @Test
    public void pushesOpenTheirScreens() {
        String number = placeOrder(signUp());
        StoreActivity store = store();
        RecyclerView rows = list(page(openOrders(store, R.id.order_ll), RunningOrderFragment.class));
        card(rows, number);
        // Status 9 is "Few mins away"; the push below triggers the visible list to reload.
        AppRun.server().setOrderStatus(number, 9);
        Map<String, String> data = new HashMap<>();
        data.put("type", "order_status");
        data.put("title", "Order " + number);
        data.put("message", "Your order is a few minutes away");
        push(data);
        AppRun.waitUntil(() -> "Few mins away".equals(text(card(rows, number), R.id.tv_order_status)));

        NotificationManager nm = (NotificationManager) store.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the saved intent of a posted notification's PendingIntent, which is what a tap
        // would launch.
        Intent tapped = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // Builds a new StoreActivity from that intent to act as a cold start; it must open the
        // orders without any drawer click.
        StoreActivity cold = Robolectric.buildActivity(StoreActivity.class, tapped).setup().get();
        AppRun.waitUntil(() -> cold.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OrderFragment);

        // The same map is reused and only its type changes, so title and message stay as before.
        data.put("type", "pckg_approved");
        push(data);
        tapped = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // A package push marks its intent as coming from a push but not from an order request.
        assertTrue(tapped.getBooleanExtra("from_push", false));
        assertFalse(tapped.hasExtra("from_order_request"));

        data.put("type", "order_request_contact_support");
        push(data);
        tapped = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // A contact-support push leads the cold start to the order requests screen instead of the
        // orders.
        StoreActivity cold2 = Robolectric.buildActivity(StoreActivity.class, tapped).setup().get();
        AppRun.waitUntil(() -> cold2.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OrderRequestsFragment);
    }
}
