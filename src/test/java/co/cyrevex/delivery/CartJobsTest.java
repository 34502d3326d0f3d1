/*
 * Runs whole cart jobs through the real screens: from the launcher to a store, sign-in when a
 * guest tries to add, adding through the tile and the variants dialog, changing quantities in the
 * cart, and customizing then editing a line with options. The helpers find views by the text a
 * list row shows, scrolling the store's product list until the wanted tile appears. Screen results
 * are handed back explicitly, because separately built Robolectric activities don't deliver them.
 * The static backend and newPhone are shared with CartRulesTest, and Cart's contents are static
 * too. That is why setUp waits out queued work, clears the cart and resets the location
 * preferences before each test.
 */
package co.cyrevex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import net.rimoto.intlphoneinput.IntlPhoneInput;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import co.cyrevex.delivery.Utils.Cart;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.models.Variant;
import server.BackendServer;

/** Filling the cart from a store and customizing a variant, as a user does. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    /**
     * Added to the time so two numbers drawn in the same microsecond still differ.
     */
    private static int phones;
    /** The number the last sign-in used. */
    static String lastPhone;

    /** The backend stand-in (AppRun.server() also closes the screens a test opened, so once per test). */
    static BackendServer backend;

    @Before
    public void setUp() {
        backend = AppRun.server();
        // the previous test's screens get their late answers while the cart they show is still there
        settle();
        // A second pass lets calls queued by the first batch's answers run as well.
        settle();
        // Android starts this provider with the process; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class);
        // Cleared only after the late answers, so none of them refills it once this test starts.
        Cart.clearCart();
        Prefs p = new Prefs(RuntimeEnvironment.getApplication());
        p.setInt("selected_id", 1);
        p.setValue("selected_city", "Lahore");
        p.setValue("selected_state", "Lahore");
        // Both the selected and the plain latitude and longitude keys get the same coordinates, so
        // a screen reading either pair sees the same place.
        for (String k : new String[]{"selected_latitude", "latitude"}) p.setValue(k, "31.5204");
        for (String k : new String[]{"selected_longitude", "longitude"}) p.setValue(k, "74.3587");
    }

    // ---------------------------------------------------------------- helpers for the cart tests

    /** From the launcher to a trending store on the home screen (0 Green Basket, 1 Spice Route). */
    static DispensaryDetailActivity openStore(int trending) {
        CategorySelectionActivity home = home();
        RecyclerView tiles = home.findViewById(R.id.trending_lhr_rv);
        TextView label = home.findViewById(R.id.label_trending);
        // A tile is ready only once the trending label has text and the row at that position is
        // bound; the click goes to its image.
        AppRun.waitUntil(() -> label.getText().length() > 0 && tiles.findViewHolderForAdapterPosition(trending) != null);
        tiles.findViewHolderForAdapterPosition(trending).itemView.findViewById(R.id.dispensary_image).performClick();
        // The store is returned with tab 1 selected, the tab the tile helpers below search.
        DispensaryDetailActivity store = AppRun.next(home, DispensaryDetailActivity.class);
        ((TabLayout) store.findViewById(R.id.tabLayout)).getTabAt(1).select();
        return store;
    }

    static CategorySelectionActivity home() {
        // The splash screen built here is not added to AppRun's opened list; only screens reached
        // through next() are closed between tests.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return AppRun.next(splash, CategorySelectionActivity.class);
    }

    /** From the launcher to the store screen of the first home tile. */
    static StoreActivity stores() {
        CategorySelectionActivity home = home();
        RecyclerView tiles = home.findViewById(R.id.category_rv);
        // Waits for the first category row to be bound before clicking it.
        AppRun.waitUntil(() -> tiles.findViewHolderForAdapterPosition(0) != null);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        return AppRun.next(home, StoreActivity.class);
    }

    /** A fresh phone number, so each test registers its own user on the shared server. */
    static String newPhone() {
        // The number is +92301 followed by seven digits: microseconds plus the counter, modulo
        // 10,000,000 and zero-padded; for example 1,234,567,890 µs plus 3 gives +923014567893.
        return String.format("+92301%07d", (System.nanoTime() / 1000 + ++phones) % 10000000);
    }

    /** Signs in through the phone and code screens that the activity has just started. */
    static void signIn(Activity from, String phone) {
        // Kept for tests that need the signed-in number later.
        lastPhone = phone;
        PhoneNumberActivity ph = AppRun.next(from, PhoneNumberActivity.class);
        ((IntlPhoneInput) ph.findViewById(R.id.et_phone_number)).setRawText(phone);
        ph.findViewById(R.id.btn_next).performClick();
        VerificationActivity v = AppRun.next(ph, VerificationActivity.class);
        // The registration fields are filled only when the code screen shows them, so the same
        // helper serves screens with or without registration.
        if (v.findViewById(R.id.rl_RegisterContent).getVisibility() == View.VISIBLE) {
            ((EditText) v.findViewById(R.id.et_first_name)).setText("Sara");
            ((EditText) v.findViewById(R.id.et_last_name)).setText("Khan");
            ((EditText) v.findViewById(R.id.et_DOB)).setText("02/01/1990");
            ((RadioGroup) v.findViewById(R.id.gender_radio_group)).check(R.id.rbtn_female);
        }
        ((EditText) v.findViewById(R.id.pinCode)).setText(backend.codeFor(phone));
        // The code comes from backend.codeFor, so backend must already be set; the code screen
        // finishing marks a completed sign-in.
        v.findViewById(R.id.iv_next).performClick();
        AppRun.waitUntil(v::isFinishing);
    }

    /** The product tile with this name in the store's product tab. */
    static RecyclerView.ViewHolder tile(DispensaryDetailActivity store, String name) {
        // Climbs from the name view to the direct child of the nearest RecyclerView, the item view
        // whose holder is returned.
        View v = inTile(store, name, R.id.tvItemName);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return ((RecyclerView) v.getParent()).getChildViewHolder(v);
    }

    /** The shown view with this id in the tile with this name, scrolling the product tab until it shows. */
    static View inTile(DispensaryDetailActivity store, String name, int id) {
        // rvFeaturedProduct holds groups whose tiles sit in nested lists, so shownUnder searches
        // the whole view tree.
        RecyclerView groups = store.findViewById(R.id.rvFeaturedProduct);
        View[] found = new View[1];
        // One-element arrays let the lambda keep the found view and the scroll position between
        // passes.
        int[] k = {0};
        AppRun.waitUntil(() -> {
            // Each pass searches the views laid out now and only on a miss scrolls the outer list
            // to the next group, wrapping with the modulo; with 3 groups the positions go 0, 1, 2,
            // 0 and so on until the tile shows.
            if ((found[0] = shownUnder(groups, name, id)) != null) return true;
            if (groups.getAdapter() != null && groups.getAdapter().getItemCount() > 0)
                groups.scrollToPosition(k[0]++ % groups.getAdapter().getItemCount());
            return false;
        });
        return found[0];
    }

    /** The view with this id, shown, in a list row that shows this text; null if none. */
    static View shownUnder(View root, String text, int id) {
        // A TextView with exactly this text marks the row: climb to the child of the nearest
        // RecyclerView, or to the top of the tree if there is none, and look the id up inside it.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View row = root;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            View v = row.findViewById(id);
            // A view that exists but isn't shown counts as not found, so a hidden button or badge
            // is never returned and the search goes on.
            return v != null && v.isShown() ? v : null;
        }
        // Depth-first over the children; the first match wins.
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shownUnder(((ViewGroup) root).getChildAt(i), text, id);
                if (v != null) return v;
            }
        return null;
    }

    /** Waits until the app's queued server calls (serial AsyncTasks) have run and delivered. */
    static void settle() {
        boolean[] done = {false};
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
        // task queued before it, and waitUntil's looper runs deliver their results on the main
        // thread.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
        AppRun.waitUntil(() -> done[0]);
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    static void finishInto(Activity caller, Activity callee) {
        AppRun.waitUntil(callee::isFinishing);
        // receiveResult calls the caller's onActivityResult with the callee's start intent, result
        // code and result intent.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        // Runs the main looper once more so work posted by onActivityResult is done.
        AppRun.waitUntil(() -> true);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static ArrayList<Variant> lines() {
        ArrayList<Variant> all = new ArrayList<>();
        // Flattens every store's lines in the map's order; with one store in the cart this is that
        // store's line order, which the tests index by.
        for (co.cyrevex.delivery.models.DispensaryOrder o : Cart.getCart().values()) all.addAll(o.getVariantsInCart());
        return all;
    }

    static String token() {
        // Empty when no one is signed in.
        return new Prefs(RuntimeEnvironment.getApplication()).getValue("auth_token", "");
    }

    /** A call to the backend stand-in as the signed-in user (test set-up and checks only). */
    static JSONObject post(String endpoint, JSONObject body) throws Exception {
        // The caller's object is changed in place: auth_token is added to it.
        body.put("auth_token", token());
        HttpURLConnection c = (HttpURLConnection) new URL(backend.base() + "client/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply is parsed as JSON; for an error status getInputStream throws instead.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- jobs

    /** A guest signs in to add, then adds again from the badge and changes the quantity in the cart. */
    @Test
    public void addToCartAndChangeQuantities() {
        DispensaryDetailActivity store = openStore(0);
        // The first tap, made as a guest, starts the phone screen; signIn follows it, and the
        // second tap adds the product at quantity 1.
        tile(store, "Bananas").itemView.findViewById(R.id.tvAddToCart).performClick();
        signIn(store, newPhone());
        tile(store, "Bananas").itemView.findViewById(R.id.tvAddToCart).performClick();
        assertEquals(1, lines().size());
        assertEquals(1, lines().get(0).getQuantity());

        // the badge opens the variants dialog: + raises the same line
        inTile(store, "Bananas", R.id.layoutCart).performClick();
        // The badge opened the variants dialog, so the latest dialog is that one.
        Dialog dialog = latestDialog();
        RecyclerView variants = dialog.findViewById(R.id.rvVariants);
        AppRun.waitUntil(() -> variants.findViewHolderForAdapterPosition(0) != null);
        variants.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAdd).performClick();
        dialog.findViewById(R.id.tvDone).performClick();
        // Still one line, now at quantity 2: the dialog's + raised the existing line instead of
        // adding another.
        assertEquals(1, lines().size());
        assertEquals(2, lines().get(0).getQuantity());

        // in the cart: + then − twice empties it
        store.findViewById(R.id.rlCart).performClick();
        CartActivity cart = AppRun.next(store, CartActivity.class);
        RecyclerView cartRows = cart.findViewById(R.id.rvCart);
        AppRun.waitUntil(() -> cartRows.findViewHolderForAdapterPosition(0) != null);
        // Each cart row is a store with its own nested list of lines.
        RecyclerView items = cartRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvCartItems);
        AppRun.waitUntil(() -> items.findViewHolderForAdapterPosition(0) != null);
        View line = items.findViewHolderForAdapterPosition(0).itemView;
        line.findViewById(R.id.tvAdd).performClick();
        // + raises the quantity to 3 both in Cart and in the row's count text.
        assertEquals(3, lines().get(0).getQuantity());
        assertEquals("3", ((TextView) line.findViewById(R.id.tvProductCount)).getText().toString());
        // The holder at position 0 is looked up afresh on each tap because the row may be rebound
        // after a change; three taps take 3 to 0, and the last removes the line and leaves the
        // cart empty.
        for (int k = 0; k < 3; k++) items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvRemove).performClick();
        assertTrue(Cart.isCartEmpty());
    }

    /** A variant with options is customized, then its cart line is edited (a plain line sits before it). */
    @Test
    public void customizeAndEditALine() throws Exception {
        DispensaryDetailActivity store = openStore(1);
        tile(store, "Mint Lemonade").itemView.findViewById(R.id.tvAddToCart).performClick();
        signIn(store, newPhone());
        // Same guest pattern as the first test: a tap, sign-in, then the tap that adds one plain
        // line.
        tile(store, "Mint Lemonade").itemView.findViewById(R.id.tvAddToCart).performClick();
        assertEquals(1, lines().size());

        tile(store, "Chicken Tikka").itemView.findViewById(R.id.tvAddToCart).performClick();
        // This product has variants, so the tap opens the variants dialog, and its row's add
        // button starts the customize screen instead of adding directly.
        RecyclerView variants = latestDialog().findViewById(R.id.rvVariants);
        AppRun.waitUntil(() -> variants.findViewHolderForAdapterPosition(0) != null);
        variants.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAddToCart).performClick();
        CustomizeActivity customize = AppRun.next(store, CustomizeActivity.class);
        // The add button becomes enabled once the options have loaded; only then are both option
        // lists bound.
        AppRun.waitUntil(() -> customize.findViewById(R.id.tvAddProduct).isEnabled());
        RecyclerView modifiers = customize.findViewById(R.id.rvModifiers);
        RecyclerView addons = customize.findViewById(R.id.rvAddons);
        AppRun.waitUntil(() -> modifiers.findViewHolderForAdapterPosition(0) != null && addons.findViewHolderForAdapterPosition(0) != null);
        // The last choice of the first modifier group and the first add-on box are picked.
        RadioGroup options = modifiers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.radio_group_modifier_options);
        ((RadioButton) options.getChildAt(options.getChildCount() - 1)).performClick();
        ViewGroup addOnBoxes = addons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_addons_options);
        ((ViewGroup) addOnBoxes.getChildAt(0)).getChildAt(0).performClick();
        customize.findViewById(R.id.tvAddProduct).performClick();
        // The customize screen was started from the store, so finishInto hands its line back to
        // the store, which adds it.
        finishInto(store, customize);
        assertEquals(2, lines().size());
        Variant tikka = lines().get(1);
        // The customized line's unique id starts with its variant id 611 and an underscore, which
        // sets it apart from a plain line of that variant.
        assertTrue(tikka.getUniqueId().startsWith("611_"));
        double once = tikka.getSubTotalWithAddons();
        // More than the 650 price means the chosen add-on is counted in the line's subtotal.
        assertTrue(once > 650);

        // edit the line from the cart: only the quantity changes
        store.findViewById(R.id.rlCart).performClick();
        CartActivity cart = AppRun.next(store, CartActivity.class);
        RecyclerView cartRows = cart.findViewById(R.id.rvCart);
        AppRun.waitUntil(() -> cartRows.findViewHolderForAdapterPosition(0) != null);
        RecyclerView items = cartRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rvCartItems);
        AppRun.waitUntil(() -> items.findViewHolderForAdapterPosition(1) != null);
        // The customized line lists its chosen options in tv_modifiers.
        assertTrue(((TextView) items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_modifiers)).getText().length() > 0);
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        CustomizeActivity edit = AppRun.next(cart, CustomizeActivity.class);
        // The editor's + takes the quantity from 1 to 2 with the options unchanged, so the
        // subtotal must be exactly twice the first one, within 0.01.
        edit.findViewById(R.id.tvAdd).performClick();
        edit.findViewById(R.id.tvAddProduct).performClick();
        finishInto(cart, edit);
        // Still two lines: the edit replaced the customized line instead of adding a new one.
        assertEquals(2, lines().size());
        assertEquals(2, lines().get(1).getQuantity());
        assertEquals(2 * once, lines().get(1).getSubTotalWithAddons(), 0.01);
    }
}
