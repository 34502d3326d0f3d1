package co.cyrevex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import co.cyrevex.delivery.Fragments.MyAddressesFragment;
import co.cyrevex.delivery.Utils.Constants;

/** Saved addresses and the delivery location (A10, A14, A15, S20), reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    private String token;

    @Before
    public void setUp() {
        AppRun.server();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        token = signIn("+923001110" + (100 + (int) (Math.random() * 800)));
        prefs().edit().putInt("selected_id", 1).putString("selected_city", "Lahore").putString("selected_state", "Lahore")
                .putString("selected_latitude", "31.5204").putString("selected_longitude", "74.3587").commit();
    }

    // ---------------------------------------------------------------- helpers

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFSNAME, Context.MODE_PRIVATE);
    }

    /** One API call to the stand-in, as the app makes it. */
    static JsonObject post(String endpoint, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().base() + "client/" + endpoint).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A registered user whose session the app holds (sign-in itself is job A5, another part). */
    static String signIn(String phone) {
        post("login", "{\"phone_number\":\"" + phone + "\"}");
        String code = AppRun.server().codeFor(phone);
        String t = post("register", "{\"phone_number\":\"" + phone + "\",\"verification_code\":\"" + code
                + "\",\"first_name\":\"Ali\",\"last_name\":\"Khan\"}").get("auth_token").getAsString();
        prefs().edit().putBoolean("islogin", true).putString("auth_token", t).putString("first_name", "Ali").commit();
        return t;
    }

    static JsonObject addresses(String token) {
        return post("get_client_address", "{\"auth_token\":\"" + token + "\"}");
    }

    /** From the launcher to the store list of the first home tile. */
    static StoreActivity store() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CategorySelectionActivity home = AppRun.next(splash, CategorySelectionActivity.class);
        RecyclerView tiles = home.findViewById(R.id.category_rv);
        AppRun.waitUntil(() -> tiles.findViewHolderForAdapterPosition(0) != null);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        return AppRun.next(home, StoreActivity.class);
    }

    /** The drawer's "My Addresses" and its list, once loaded. */
    static RecyclerView myAddresses(StoreActivity store, int rows) {
        store.findViewById(R.id.layoutMyAddresses).performClick();
        for (int k = 0; k < 30; k++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); try { Thread.sleep(30);} catch (Exception e) {} }
        Fragment ff = store.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        System.out.println("DBG frag=" + ff + " view=" + (ff == null ? null : ff.getView()));
        if (ff != null && ff.getView() != null) { RecyclerView r = ff.getView().findViewById(R.id.rvMyAddresses); System.out.println("DBG rv=" + r + " ad=" + (r == null ? null : r.getAdapter())); }
        AppRun.waitUntil(() -> {
            Fragment f = store.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            RecyclerView rv = f instanceof MyAddressesFragment && f.getView() != null ? f.getView().findViewById(R.id.rvMyAddresses) : null;
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows;
        });
        return store.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.rvMyAddresses);
    }

    /** Types into the search box and picks the first Places suggestion. */
    static void pickPlace(AddressActivity screen, String typed) {
        EditText search = screen.findViewById(R.id.et_search_place);
        search.requestFocus();
        search.setText(typed);
        System.out.println("DBG focus=" + search.hasFocus() + " " + screen.getCurrentFocus());
        RecyclerView suggestions = screen.findViewById(R.id.rv_suggestions);
        AppRun.waitUntil(() -> suggestions.getAdapter() != null && suggestions.findViewHolderForAdapterPosition(0) != null);
        suggestions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_suggesstion).performClick();
        AppRun.waitUntil(() -> screen.findViewById(R.id.tvDoneAddressLbl).isShown());
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void returnResult(android.app.Activity caller, android.app.Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppRun.waitUntil(() -> true);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void a14_addTypedAddressFromPlacesWithLabel() {
        StoreActivity store = store();
        myAddresses(store, 0);
        store.findViewById(R.id.ivAdd).performClick();
        AddressActivity add = AppRun.next(store, AddressActivity.class);
        pickPlace(add, "Liberty");
        ((EditText) add.findViewById(R.id.et_houseNo)).setText("12");
        add.findViewById(R.id.layoutPlaceLabel).performClick();
        SetLabelActivity label = AppRun.next(add, SetLabelActivity.class);
        label.findViewById(R.id.layoutPlaceLabelWork).performClick();
        returnResult(add, label);
        add.findViewById(R.id.tvDoneAddressLbl).performClick();
        AppRun.waitUntil(add::isFinishing);

        JsonObject saved = addresses(token).getAsJsonArray("address_dictionary").get(0).getAsJsonObject();
        assertEquals("Lahore", saved.get("city").getAsString());
        assertEquals("Work", saved.get("place_label").getAsString());
        assertEquals("12", saved.get("house_building_no").getAsString());
        assertEquals(31.51, saved.get("latitude").getAsDouble(), 1e-6);
        RecyclerView rows = myAddresses(store, 1);
        assertTrue(rows.getAdapter().getItemCount() == 1);
    }
}
