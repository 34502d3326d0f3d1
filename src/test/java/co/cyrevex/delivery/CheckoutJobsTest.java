/*
 * Walks checkout through the real screens under Robolectric. The shared helpers build a cart in
 * this order: open a store, add a product, sign in, post a saved Lahore address and open
 * CartActivity. They then choose that address, optionally pick a slot, pick cash, confirm the
 * order and read it back from get_order_listing. Steps that follow the address choice rely on
 * chooseSavedAddress waiting until a delivery time is filled in. The tests assert on the checkout
 * button's label, on the store's row in rvCart and on the server's newest order. setUp reuses
 * CartJobsTest's setup, and the static lastStore remembers where the last cart came from.
 */
package co.cyrevex.delivery;

import static co.cyrevex.delivery.CartJobsTest.finishInto;
import static co.cyrevex.delivery.CartJobsTest.latestDialog;
import static co.cyrevex.delivery.CartJobsTest.post;
import static co.cyrevex.delivery.CartJobsTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import co.cyrevex.OutletsActivity;
import co.cyrevex.TaxDetailActivity;
import co.cyrevex.delivery.Fragments.CustomizeOrderBottomSheetFragment;
import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;

/** Checking out for delivery, pickup and dine-in, packages, breakdowns, custom orders. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutJobsTest {

    /**
     * Set by cartOf to the store whose cart was last opened. guestCheckoutContinuesAfterSignIn
     * uses it to reopen the cart after signing out. Being static, it keeps its value across tests
     * until cartOf overwrites it.
     */
    private static DispensaryDetailActivity lastStore;

    @Before
    public void setUp() {
        // Runs CartJobsTest's setUp on a new instance, so both classes start every test from the
        // same state.
        new CartJobsTest().setUp();
    }

    /** Signs in from a trending store, adds a product with one plain variant and opens the cart. */
    private static CartActivity cartWith(int trending, String product) throws Exception {
        return cartIn(CartJobsTest.openStore(trending), product);
    }

    /** The same in a store already open. */
    private static CartActivity cartIn(DispensaryDetailActivity store, String product) throws Exception {
        // Add to Cart is tapped here as a guest and again in cartOf after signing in, so the
        // product is added both before and after sign-in.
        tile(store, product).itemView.findViewById(R.id.tvAddToCart).performClick();
        // A new phone number gives each cart a new account. The delivery totals below assume a new
        // account, whose first deliveries are free.
        CartJobsTest.signIn(store, CartJobsTest.newPhone());
        return cartOf(store, product);
    }

    /** Adds the product as the signed-in user, with a saved address in Lahore, and opens the cart. */
    private static CartActivity cartOf(DispensaryDetailActivity store, String product) throws Exception {
        // Recorded before anything else, so lastStore is set even if a later step fails.
        lastStore = store;
        tile(store, product).itemView.findViewById(R.id.tvAddToCart).performClick();
        // a saved address, added on the server (AddressJobsTest adds them through the screens)
        post("add_new_client_address", new JSONObject().put("address_line1", "12 Main Boulevard").put("city", "Lahore")
                .put("state", "Punjab").put("zip", "54000").put("country", "Gulberg").put("latitude", 31.515).put("longitude", 74.345));
        // The cart opens from the store's rlCart button. AppRun.next returns the CartActivity that
        // the store started.
        store.findViewById(R.id.rlCart).performClick();
        return AppRun.next(store, CartActivity.class);
    }

    /** The saved address, chosen from the cart's list. */
    private static void chooseSavedAddress(CartActivity cart) {
        cart.findViewById(R.id.tvDeliveryAddress).performClick();
        RecyclerView list = cart.findViewById(R.id.rvMyAddresses);
        // The address list fills after a server reply, so its first row is waited for before it is
        // tapped.
        AppRun.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The choice has taken effect once the time label shows anything other than the "select
        // delivery time" prompt. pickATimeSlot relies on this wait to read the preselected slot.
        AppRun.waitUntil(() -> !timeLabel(cart).equals(cart.getString(R.string.string_cart_select_delivery_time)));
    }

    private static String timeLabel(CartActivity cart) {
        return ((TextView) cart.findViewById(R.id.tvSelectDeliveryTimeLbl)).getText().toString();
    }

    /** Opens the times screen once the outlet's slots are known, and picks a slot of a day. */
    private static void pickSlot(CartActivity cart, int day, int slot) {
        // The tap is repeated inside the wait until the cart has queued a started activity. A tap
        // made before the outlet's slots are known starts nothing.
        AppRun.waitUntil(() -> {
            cart.findViewById(R.id.layoutDeliveryTime).performClick();
            return shadowOf(cart).peekNextStartedActivity() != null;
        });
        DeliveryTimesActivity times = AppRun.next(cart, DeliveryTimesActivity.class);
        RecyclerView days = times.findViewById(R.id.rvDeliverySlots);
        // The day is scrolled to first, because findViewHolderForAdapterPosition returns null for
        // positions that are not laid out.
        days.scrollToPosition(day);
        AppRun.waitUntil(() -> days.findViewHolderForAdapterPosition(day) != null);
        // Each day row holds its own nested slot list, so the slot index counts within that day.
        // For example, (1, 0) is the first slot of the second day.
        RecyclerView slots = days.findViewHolderForAdapterPosition(day).itemView.findViewById(R.id.rvSlots);
        AppRun.waitUntil(() -> slots.findViewHolderForAdapterPosition(slot) != null);
        slots.findViewHolderForAdapterPosition(slot).itemView.performClick();
        // The times screen is finished back into the cart before the caller reads the updated
        // label.
        finishInto(cart, times);
    }

    /** Picks cash in the payment picker, once the cart's own requests have answered. */
    private static void payCash(CartActivity cart) {
        CartJobsTest.settle();
        cart.findViewById(R.id.layoutPaymentMethod).performClick();
        SelectPaymentGatewayActivity picker = AppRun.next(cart, SelectPaymentGatewayActivity.class);
        picker.findViewById(R.id.layoutCod).performClick();
        finishInto(cart, picker);
    }



    /** Place Order, confirm, let the 3 s cancel window pass; returns the order number shown. */
    private static String placeOrder(CartActivity cart) {
        // Checkout must already be enabled. Otherwise the click does nothing and only the dialog
        // wait would fail, with a less direct message.
        assertTrue(cart.findViewById(R.id.tvCheckout).isEnabled());
        cart.findViewById(R.id.tvCheckout).performClick();
        // If the wait fails with no confirmation dialog, its AssertionError is replaced by one
        // that carries the latest toast, which says why the cart refused.
        try {
            AppRun.waitUntil(() -> latestDialog() != null && latestDialog().isShowing()
                    && latestDialog().findViewById(R.id.btnDialogPossitive) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no confirmation; last message: " + ShadowToast.getTextOfLatestToast());
        }
        // Confirming in the dialog is what sends the order. The placed banner appears only after
        // the cancel window has passed.
        latestDialog().findViewById(R.id.btnDialogPossitive).performClick();
        TextView placed = cart.findViewById(R.id.tvOrderPlaced);
        AppRun.waitUntil(placed::isShown);
        // The number is the banner text without its prefix: "Order# 1042" returns "1042".
        return placed.getText().toString().replace("Order# ", "");
    }

    /**
     * Returns item 0 of page 0 of type-0 orders, limit 10. Tests treat that item as the order or
     * request they have just placed, and customizedOrderRequestWithPhotos reads its request from
     * here too.
     */
    private static JSONObject lastOrder() throws Exception {
        return post("get_order_listing", new JSONObject().put("type", 0).put("page", 0).put("limit", 10))
                .getJSONArray("items").getJSONObject(0);
    }

    /** Address, the preselected slot, a note, a tip and cash; the order reaches the server. */
    @Test
    public void checkOutForDelivery() throws Exception {
        CartActivity cart = cartWith(0, "Bananas");
        chooseSavedAddress(cart);
        ((EditText) cart.findViewById(R.id.etDeliveryNotes)).setText("Ring the bell");
        cart.findViewById(R.id.layoutPaymentTip).performClick();
        RecyclerView tips = latestDialog().findViewById(R.id.rv_tips);
        AppRun.waitUntil(() -> tips.findViewHolderForAdapterPosition(1) != null);
        // Row 1 of the tip chooser is the 100 tip that the label and tip_amount below expect.
        tips.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tip).performClick();
        payCash(cart);
        // 180, cash tax 5 %, tip 100, the first deliveries free
        String label = ((TextView) cart.findViewById(R.id.tvCheckout)).getText().toString();
        // 180 plus 5 % cash tax is 189, and the 100 tip makes 289. No delivery fee is added.
        assertTrue(label, label.endsWith("Rs 289"));
        String number = placeOrder(cart);
        // The backend must accept the number shown on the banner, which ties the screen to a
        // stored order.
        assertTrue(CartJobsTest.backend.setOrderStatus(number, 0));
        JSONObject order = lastOrder();
        assertEquals("Ring the bell", order.getString("notes"));
        assertEquals(100.0, order.getDouble("tip_amount"), 0.001);
        assertEquals("289.00", order.getString("total_price"));
        // A placed order leaves the local cart empty.
        assertTrue(Cart.isCartEmpty());
    }

    /** With free deliveries left, a store opened from the store list shows what the order is charged. */
    @Test
    public void freeDeliveryFromTheStoreListShowsTheCharge() throws Exception {
        // opened as a guest, whose list shows the full fee; the new account's first delivery is free
        DispensaryDetailActivity grocer = StoreJobsTest.greenBasket();
        ((TabLayout) grocer.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // This cart goes through cartIn, so the account is new and its first delivery is free,
        // while the store was opened from the list as a guest.
        CartActivity cart = cartIn(grocer, "Bananas");
        chooseSavedAddress(cart);
        payCash(cart);
        // Row 0 of rvCart is this store's section, with its shipment line and store footer.
        View store = ((RecyclerView) cart.findViewById(R.id.rvCart)).findViewHolderForAdapterPosition(0).itemView;
        String label = ((TextView) cart.findViewById(R.id.tvCheckout)).getText().toString();
        String footer = ((TextView) store.findViewById(R.id.tvDispensaryTotalFooter)).getText().toString();
        assertEquals(cart.getString(R.string.str_shipment_free), ((TextView) store.findViewById(R.id.tv_shipment)).getText().toString());
        placeOrder(cart);
        JSONObject order = lastOrder();
        double total = order.getDouble("total_price");
        // The label and footer were read before placing and are compared with the stored order, so
        // the screen must have shown what was charged.
        assertEquals("Place Order - Rs " + Util.priceFormatter(total), label);
        // The footer leaves out the tip and its tax. For example, total 239 with tip 50 and tip
        // tax 0 gives "Rs  189": the format adds a second space after "Rs ".
        assertEquals(String.format("%s %.0f", "Rs ", total - order.getDouble("tip_amount") - order.getDouble("tip_tax")), footer);
    }

    /** Without free deliveries, a store opened from a tile shows the fee its total charges. */
    @Test
    public void chargedDeliveryShowsItsFee() throws Exception {
        String token = OrderJobsTest.signUp();
        // Three earlier orders on the signed-up account leave it without free deliveries, so this
        // cart is charged.
        for (int i = 0; i < 3; i++) OrderJobsTest.placeOrder(token);
        // cartOf skips signing in, so the cart is built for the account signed up above rather
        // than a new phone.
        CartActivity cart = cartOf(CartJobsTest.openStore(0), "Bananas");
        chooseSavedAddress(cart);
        View store = ((RecyclerView) cart.findViewById(R.id.rvCart)).findViewHolderForAdapterPosition(0).itemView;
        // The store row shows the fee itself instead of the free label.
        assertEquals("Rs 100", ((TextView) store.findViewById(R.id.tv_shipment)).getText().toString());
    }

    /** S-d3: a cart opened while signed out waits for the sign-in broadcast, then loads the user's addresses. */
    @Test
    public void guestCheckoutContinuesAfterSignIn() throws Exception {
        cartWith(0, "Bananas");
        Prefs prefs = new Prefs(lastStore);
        // Clearing the token and the islogin flag makes the app treat the user as a guest while
        // the cart still holds the product.
        prefs.setValue("auth_token", "");
        prefs.setBool("islogin", false);
        lastStore.findViewById(R.id.rlCart).performClick();
        CartActivity cart = AppRun.next(lastStore, CartActivity.class);
        // Checking out as a guest leads to sign-in. signIn then uses the same phone, so the
        // addresses loaded afterwards are that account's.
        cart.findViewById(R.id.tvCheckout).performClick();
        CartJobsTest.signIn(cart, CartJobsTest.lastPhone);
        // One entry in the static address list means the saved Lahore address came back for this
        // user.
        AppRun.waitUntil(() -> Util.addressArrayList != null && Util.addressArrayList.size() == 1);
        cart.findViewById(R.id.tvCheckout).performClick();
        // A second tap stops at the address check with this toast instead of asking to sign in
        // again, which shows the cart continued after sign-in.
        assertTrue(ShadowToast.showedToast("Set the delivery address first."));
    }

    /** A custom tip stays when the address changes and the slots and charges come again. */
    @Test
    public void customTipSurvivesAnAddressChange() throws Exception {
        CartActivity cart = cartWith(0, "Bananas");
        chooseSavedAddress(cart);
        cart.findViewById(R.id.layoutPaymentTip).performClick();
        RecyclerView tips = latestDialog().findViewById(R.id.rv_tips);
        AppRun.waitUntil(() -> tips.findViewHolderForAdapterPosition(3) != null);
        // Row 3 is the tip row that brings up et_fee for a custom amount.
        tips.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.tip).performClick();
        ((EditText) latestDialog().findViewById(R.id.et_fee)).setText("75");
        latestDialog().findViewById(R.id.done).performClick();
        // Choosing the address again reloads slots and charges, and the 75 tip must still be
        // counted.
        chooseSavedAddress(cart);
        TextView label = cart.findViewById(R.id.tvCheckout);
        // 255 is the 180 subtotal plus the 75 tip. payCash is never called here, so no cash tax is
        // included.
        assertTrue(label.getText().toString(), label.getText().toString().endsWith("Rs 255"));
    }

    /** Another slot is picked on the times screen. */
    @Test
    public void pickATimeSlot() throws Exception {
        CartActivity cart = cartWith(0, "Bananas");
        chooseSavedAddress(cart);
        // The preselected label is saved so the change made by pickSlot can be detected.
        String before = timeLabel(cart);
        // Day 1, slot 1 is the second slot of the second day.
        pickSlot(cart, 1, 1);
        assertNotEquals(before, timeLabel(cart));
        assertNotEquals(cart.getString(R.string.string_cart_select_delivery_time), timeLabel(cart));
    }

    /** Pickup at the second outlet, with a pickup time and a note. */
    @Test
    public void selfPickupAtAnOutlet() throws Exception {
        CartActivity cart = cartWith(0, "Bananas");
        // Pickup chooses an outlet from a list instead of a delivery address.
        cart.findViewById(R.id.btn_self_pickup).performClick();
        OutletsActivity outlets = AppRun.next(cart, OutletsActivity.class);
        RecyclerView rows = outlets.findViewById(R.id.rvOutlets);
        AppRun.waitUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
        // Row 1 is the second outlet, whose address must mention DHA.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        finishInto(cart, outlets);
        assertTrue(((TextView) cart.findViewById(R.id.tvoutletaddress)).getText().toString().contains("DHA"));
        // Pickup still needs a time: the first slot of the second day.
        pickSlot(cart, 1, 0);
        ((EditText) cart.findViewById(R.id.etPickupNotes)).setText("LEA-1234");
        payCash(cart);
        String number = placeOrder(cart);
        assertTrue(CartJobsTest.backend.setOrderStatus(number, 0));
        JSONObject order = lastOrder();
        // A pickup order is stored with order_type 3, and dine-in with 2.
        assertEquals(3, order.getInt("order_type"));
        assertEquals("LEA-1234", order.getString("notes"));
    }

    /** The table code through the reader stand-in, a table number, the location check, and the store's only way to pay, cash. */
    @Test
    public void dineIn() throws Exception {
        StoreActivity bakers = StoreJobsTest.storesOfTile(1);
        // The bakery is the first store of tile 1, and tab 1 is selected before its loaf is added.
        DispensaryDetailActivity bakery = StoreJobsTest.open(bakers, bakers.findViewById(R.id.rv_dispensary), 0, DispensaryDetailActivity.class);
        ((TabLayout) bakery.findViewById(R.id.tabLayout)).getTabAt(1).select();
        CartActivity cart = cartIn(bakery, "Sourdough Loaf");
        // Camera and location permissions are granted up front, so neither the scanner nor the
        // location check stops at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        cart.findViewById(R.id.btn_dine_in).performClick();
        CustomScannerActivity scanner = AppRun.next(cart, CustomScannerActivity.class);
        // The scanner's container holds a group with a text field first and a button second.
        // Typing the code and tapping the button passes it in as the scan.
        ViewGroup reader = (ViewGroup) ((ViewGroup) scanner.findViewById(R.id.fm_container)).getChildAt(0);
        ((EditText) reader.getChildAt(0)).setText("https://cyrevex.example/qr?alias=corner-bakehouse&outlet_id=203&outletname=Model%20Town&type=dinein");
        reader.getChildAt(1).performClick();
        finishInto(cart, scanner);
        // The dine-in button is selected once the scan has been returned to the cart.
        assertTrue(cart.findViewById(R.id.btn_dine_in).isSelected());
        cart.findViewById(R.id.tv_change_table_no).performClick();
        ((EditText) cart.findViewById(R.id.et_table_no)).setText("12");
        // tv_change_table_no is tapped before and after typing 12 into et_table_no.
        cart.findViewById(R.id.tv_change_table_no).performClick();
        // Cash is set without a picker, being this store's only way to pay.
        assertEquals(cart.getString(R.string.string_cash_on_delivery), ((TextView) cart.findViewById(R.id.tvPaymentMethod)).getText().toString());

        LocationManager lm = (LocationManager) cart.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and a fix stamped with the current time is delivered, so the location
        // check at checkout has a recent position.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.4831);
        here.setLongitude(74.3251);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
        String number = placeOrder(cart);
        assertTrue(CartJobsTest.backend.setOrderStatus(number, 0));
        assertEquals(2, lastOrder().getInt("order_type"));
    }

    /** A package is bought with cash from the side menu and shows among the bought ones. */
    @Test
    public void buyADeliveryPackage() {
        StoreActivity stores = CartJobsTest.stores();
        stores.findViewById(R.id.layoutMenuPackages).performClick();
        CartJobsTest.signIn(stores, CartJobsTest.newPhone());
        // The first tap on the packages menu as a guest leads to sign-in. The same tap after
        // signing in shows the packages list.
        stores.findViewById(R.id.layoutMenuPackages).performClick();
        AppRun.waitUntil(() -> stores.findViewById(R.id.rvDeliveryPackages) != null);
        RecyclerView plans = stores.findViewById(R.id.rvDeliveryPackages);
        // The first plan has loaded once its delivery count has text.
        AppRun.waitUntil(() -> plans.findViewHolderForAdapterPosition(0) != null
                && ((TextView) plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvPkgDeliveries)).length() > 0);
        plans.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the plan can rebind the list, so position 0 is waited for again before Buy is
        // tapped.
        AppRun.waitUntil(() -> plans.findViewHolderForAdapterPosition(0) != null
                && plans.findViewHolderForAdapterPosition(0).getAdapterPosition() == 0);
        plans.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvBtnBuy).performClick();
        SelectPaymentGatewayActivity picker = AppRun.next(stores, SelectPaymentGatewayActivity.class);
        picker.findViewById(R.id.layoutCod).performClick();
        // Cash is confirmed in a dialog before the purchase goes ahead.
        latestDialog().findViewById(R.id.btnDialogPositive).performClick();
        finishInto(stores, picker);
        RecyclerView bought = stores.findViewById(R.id.rvSelectedDeliveryPackages);
        // The purchase is complete once the bought list is shown with exactly one package.
        AppRun.waitUntil(() -> bought.isShown() && bought.getAdapter() != null && bought.getAdapter().getItemCount() == 1);
    }

    /** Free deliveries at checkout, the tax breakdown, and the link to the bought packages. */
    @Test
    public void freeDeliveriesPackagesAndTaxBreakdown() throws Exception {
        CartActivity cart = cartWith(0, "Bananas");
        chooseSavedAddress(cart);
        View store = ((RecyclerView) cart.findViewById(R.id.rvCart)).findViewHolderForAdapterPosition(0).itemView;
        // A new account's first delivery is shown as free on the store row.
        assertEquals(cart.getString(R.string.str_shipment_free), ((TextView) store.findViewById(R.id.tv_shipment)).getText().toString());
        payCash(cart);
        // 180 + 5 % tax + the first tip (50), no delivery charge
        String label = ((TextView) cart.findViewById(R.id.tvCheckout)).getText().toString();
        // 180 plus 9 cash tax is 189, and the default first tip of 50 makes 239.
        assertTrue(label, label.endsWith("Rs 239"));
        store.findViewById(R.id.ivtaxInfo).performClick();
        TaxDetailActivity taxes = AppRun.next(cart, TaxDetailActivity.class);
        RecyclerView lines = taxes.findViewById(R.id.rvTaxDetail);
        AppRun.waitUntil(() -> lines.findViewHolderForAdapterPosition(0) != null);
        // The breakdown has a single tax line.
        assertEquals(1, lines.getAdapter().getItemCount());

        // a package bought earlier: the home screen learns it, the cart links to it
        post("buy_subscription_package", new JSONObject().put("plan_id", "P5").put("payment_method", 0));
        StoreActivity home = CartJobsTest.stores();
        // A new home screen must learn the count from the server and store it in Prefs before the
        // cart can show the link.
        AppRun.waitUntil(() -> Util.getUserDeliveryPkgCount(new Prefs(home)) == 1);
        home.findViewById(R.id.rlCart).performClick();
        CartActivity again = AppRun.next(home, CartActivity.class);
        TextView link = again.findViewById(R.id.tvAvailablePkg);
        // The cart's link shows the count learned above.
        assertEquals("1 Package Available", link.getText().toString());
        link.performClick();
        PackagesActivity packages = AppRun.next(again, PackagesActivity.class);
        RecyclerView bought = packages.findViewById(R.id.rvSelectedDeliveryPackages);
        AppRun.waitUntil(() -> bought.getAdapter() != null && bought.getAdapter().getItemCount() == 1);
    }

    /** The store's custom order form, a photo and a comment reach the store as a request. */
    @Test
    public void customizedOrderRequestWithPhotos() throws Exception {
        DispensaryDetailActivity store = CartJobsTest.openStore(1);
        tile(store, "Mint Lemonade").itemView.findViewById(R.id.tvAddToCart).performClick();
        // The product is in the cart and the user is signed in before the text order button is
        // used.
        CartJobsTest.signIn(store, CartJobsTest.newPhone());
        store.findViewById(R.id.btnTextOrder).performClick();
        // The bottom sheet is found by type through sheet. The wait covers both its attaching and
        // its view being created.
        AppRun.waitUntil(() -> sheet(store) != null && sheet(store).getView() != null);
        sheet(store).getView().findViewById(R.id.clCustomizeOrder).performClick();
        CustomizeOrderActivity form = AppRun.next(store, CustomizeOrderActivity.class);
        RecyclerView groups = form.findViewById(R.id.rv_customized_options);
        AppRun.waitUntil(() -> groups.findViewHolderForAdapterPosition(1) != null);
        ((Spinner) groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.options_spinner)).setSelection(2);
        ((EditText) form.findViewById(R.id.etAddComment)).setText("No onions please");
        // Done without a photo is refused with the toast below.
        form.findViewById(R.id.tvDone).performClick();
        assertEquals("Please upload atleast one image", ShadowToast.getTextOfLatestToast());

        // a photo from the gallery
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        form.findViewById(R.id.ivBtnAddPhotos).performClick();
        ((androidx.appcompat.app.AlertDialog) latestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(form).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/external/images/media/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG is registered under a content URI and returned as the gallery result, so
        // the form reads real image bytes.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(form.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        form.findViewById(R.id.tvDone).performClick();
        // The form finishes once the request has been sent.
        AppRun.waitUntil(form::isFinishing);
        JSONObject request = lastOrder();
        // The request comes back as the newest listing item with order_request 1. Its text holds
        // group 1's spinner choice and ends with the comment.
        assertEquals(1, request.getInt("order_request"));
        assertTrue(request.getString("order_text").contains("Spice level : Hot"));
        assertTrue(request.getString("order_text").endsWith("No onions please"));
        // The single picked photo is sent as one image.
        assertEquals(1, request.getJSONArray("images_list").length());
    }

    /**
     * Returns the first fragment of the store that is a CustomizeOrderBottomSheetFragment, or null
     * while none is attached.
     */
    private static androidx.fragment.app.Fragment sheet(DispensaryDetailActivity store) {
        for (androidx.fragment.app.Fragment f : store.getSupportFragmentManager().getFragments())
            if (f instanceof CustomizeOrderBottomSheetFragment) return f;
        return null;
    }
}
