/*
 * Robolectric tests of the address flows: adding an address found by Places search, editing and
 * moving its pin, swiping rows to edit or delete, making a saved address the delivery location,
 * changing the profile address, and using the device location. setUp clears the shared address
 * cache, signs in a fresh number over plain HTTP, and seeds Lahore as the chosen area so the store
 * screen opens with a delivery city. The helpers walk the UI from SplashActivity and hand results
 * between screens by hand; each test then checks the server's saved data and the shared
 * preferences. DeviceGeocoder replaces the platform geocoder only in tests that name it in
 * @Config.
 */
package co.cyrevex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import co.cyrevex.delivery.Fragments.MyAddressesFragment;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;

/** Saved addresses and the delivery location, reached from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * The session of this test's user, used to read back what the app saved on the server.
     */
    private String token;

    @Before
    public void setUp() {
        // The server must be running before signIn posts to it.
        AppRun.server();
        // a fresh process: no addresses cached from an earlier test
        Util.addressArrayList = null;
        // The user is created on the server and written to preferences before any screen starts,
        // so the app opens signed in.
        token = signIn(newPhone());
        // Area id 1 with Lahore's name and centre is the starting delivery area; other tests
        // expect Karachi to be id 2.
        prefs().edit().putInt("selected_id", 1).putString("selected_city", "Lahore").putString("selected_state", "Lahore")
                .putString("selected_latitude", "31.5204").putString("selected_longitude", "74.3587").commit();
    }

    // ---------------------------------------------------------------- helpers

    static SharedPreferences prefs() {
        // The same preferences file the app reads, so values written here are what its screens
        // see.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFSNAME, Context.MODE_PRIVATE);
    }

    /** One API call to the stand-in, as the app makes it. */
    static JsonObject post(String endpoint, String json) {
        // Any network or parse failure becomes an AssertionError, so callers need no throws clause
        // and the test fails with the cause.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().base() + "client/" + endpoint).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // The stream is closed before the response is read, which completes the request body.
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A number no earlier test has used. */
    static String newPhone() {
        // Takes nanoTime modulo 10^8 as eight zero-padded digits; a remainder of 4567 gives
        // "+923000004567".
        return String.format("+9230%08d", System.nanoTime() % 100000000L);
    }

    /** A registered user whose session the app holds. */
    static String signIn(String phone) {
        // Login first makes the server issue a code, which register then spends in exchange for
        // the auth token.
        post("login", "{\"phone_number\":\"" + phone + "\"}");
        String code = AppRun.server().codeFor(phone);
        String t = post("register", "{\"phone_number\":\"" + phone + "\",\"verification_code\":\"" + code
                + "\",\"first_name\":\"Ali\",\"last_name\":\"Khan\"}").get("auth_token").getAsString();
        // These are the keys the app checks to decide it is signed in and whom to greet.
        prefs().edit().putBoolean("islogin", true).putString("auth_token", t).putString("first_name", "Ali").commit();
        return t;
    }

    static JsonObject addresses(String token) {
        return post("get_client_address", "{\"auth_token\":\"" + token + "\"}");
    }

    /** From the launcher to the store list of the first home tile. */
    static StoreActivity store() {
        // setup runs the splash through create, start and resume; AppRun.next takes the home
        // screen it opens.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CategorySelectionActivity home = AppRun.next(splash, CategorySelectionActivity.class);
        RecyclerView tiles = home.findViewById(R.id.category_rv);
        // The tiles fill in after a load, so the first row must be bound before it is tapped.
        AppRun.waitUntil(() -> tiles.findViewHolderForAdapterPosition(0) != null);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        return AppRun.next(home, StoreActivity.class);
    }

    /** The drawer's "My Addresses" and its list, once loaded. */
    static RecyclerView myAddresses(StoreActivity store, int rows) {
        // Opens My Addresses from the drawer.
        store.findViewById(R.id.layoutMyAddresses).performClick();
        // Waits until the container shows MyAddressesFragment with its view and an adapter holding
        // exactly rows items, and, when rows is above zero, until the last row is bound; for rows
        // = 2 that is position 1.
        AppRun.waitUntil(() -> {
            Fragment f = store.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            RecyclerView rv = f instanceof MyAddressesFragment && f.getView() != null ? f.getView().findViewById(R.id.rvMyAddresses) : null;
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows
                    && (rows == 0 || rv.findViewHolderForAdapterPosition(rows - 1) != null);
        });
        // The list is looked up again because the one found inside the wait is local to the
        // lambda.
        return store.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.rvMyAddresses);
    }

    /** Types into the search box and picks the first Places suggestion. */
    static void pickPlace(AddressActivity screen, String typed) {
        EditText search = screen.findViewById(R.id.et_search_place);
        search.requestFocus();
        search.setText(typed);
        // the box waits for a pause in typing, timed by the wall clock
        try { Thread.sleep(600); } catch (InterruptedException e) { throw new AssertionError(e); }
        RecyclerView suggestions = screen.findViewById(R.id.rv_suggestions);
        // Suggestions come from Places over the network, so the first row is awaited.
        AppRun.waitUntil(() -> suggestions.getAdapter() != null && suggestions.findViewHolderForAdapterPosition(0) != null);
        suggestions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_suggesstion).performClick();
        // The done button appears only once the chosen place has been resolved to an address.
        AppRun.waitUntil(() -> screen.findViewById(R.id.tvDoneAddressLbl).isShown());
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void returnResult(Activity caller, Activity callee) {
        // A result is handed back only from a screen that has already finished.
        assertTrue(callee.isFinishing());
        // Delivers the callee's result code and data to the caller as its onActivityResult.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        AppRun.waitUntil(() -> true);
    }

    /** A finger swipes a row of the list sideways (dx < 0 to the left), as ItemTouchHelper reads it. */
    static void swipe(RecyclerView list, int position, int dx) {
        // The gesture runs through the row's vertical centre, starting from the middle of the
        // list.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = list.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 10 ms apart each cover a tenth of dx; with dx = 1080 that is 108 px per step,
        // and the finger lifts at 110 ms.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** An address the user saved earlier (added through the app in a14). */
    static int saveAddress(String token, String line, String city, double lat, double lng, String label) {
        // Always saves state PB, zip 54000 and Pakistan, and returns the id the server assigns.
        return post("add_new_client_address", "{\"auth_token\":\"" + token + "\",\"address_line1\":\"" + line + "\",\"city\":\""
                + city + "\",\"state\":\"PB\",\"zip\":\"54000\",\"country\":\"Pakistan\",\"latitude\":" + lat + ",\"longitude\":" + lng
                + ",\"place_label\":\"" + label + "\",\"notes\":\"\",\"apart_no\":\"\",\"house_building_no\":\"\",\"route\":\"\"}")
                .get("address_id").getAsInt();
    }

    /** The device's geocoder: it names the one place the test puts the device at. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * The one place the fake geocoder knows; set by deviceAt and static, so it outlives the
         * test that set it.
         */
        static Address here;

        @Implementation
        protected static boolean isPresent() {
            // Reporting a geocoder as present keeps the app on its reverse-geocoding path.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // A point within 0.001 degrees of the set place, about 110 m north-south, returns that
            // place; anything else returns no address.
            boolean near = here != null && Math.abs(here.getLatitude() - lat) < 1e-3 && Math.abs(here.getLongitude() - lng) < 1e-3;
            return near ? Collections.singletonList(here) : Collections.emptyList();
        }
    }

    /** Location allowed, GPS on, and the geocoder knowing the street there. */
    static LocationManager deviceAt(double lat, double lng, String street, String city) {
        // Location permission granted and GPS on, so the app asks the LocationManager for fixes.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled("gps", true);
        // Locale.US only sets the address's locale; the fields below are what the app reads.
        DeviceGeocoder.here = new Address(Locale.US);
        DeviceGeocoder.here.setLatitude(lat);
        DeviceGeocoder.here.setLongitude(lng);
        DeviceGeocoder.here.setThoroughfare(street);
        DeviceGeocoder.here.setLocality(city);
        DeviceGeocoder.here.setAdminArea("Punjab");
        DeviceGeocoder.here.setCountryName("Pakistan");
        return lm;
    }

    /** The GPS reports a fix. */
    static void fix(LocationManager lm, double lat, double lng) {
        // A fix from the gps provider, stamped with the current time and delivered to registered
        // listeners.
        Location fix = new Location("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void addTypedAddressFromPlacesWithLabel() {
        StoreActivity store = store();
        // The list starts empty for this fresh user.
        myAddresses(store, 0);
        store.findViewById(R.id.ivAdd).performClick();
        AddressActivity add = AppRun.next(store, AddressActivity.class);
        pickPlace(add, "Liberty");
        ((EditText) add.findViewById(R.id.et_houseNo)).setText("12");
        add.findViewById(R.id.layoutPlaceLabel).performClick();
        SetLabelActivity label = AppRun.next(add, SetLabelActivity.class);
        // Choosing Work finishes the label screen with that label as its result.
        label.findViewById(R.id.layoutPlaceLabelWork).performClick();
        returnResult(add, label);
        add.findViewById(R.id.tvDoneAddressLbl).performClick();
        AppRun.waitUntil(add::isFinishing);

        // City, coordinates and the Work label come from the first Places suggestion for
        // "Liberty", and the house number from the field.
        JsonObject saved = addresses(token).getAsJsonArray("address_dictionary").get(0).getAsJsonObject();
        assertEquals("Lahore", saved.get("city").getAsString());
        assertEquals("Work", saved.get("place_label").getAsString());
        assertEquals("12", saved.get("house_building_no").getAsString());
        assertEquals(31.51, saved.get("latitude").getAsDouble(), 1e-6);
        View row = myAddresses(store, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Work", ((TextView) row.findViewById(R.id.tvMyAddressLabel)).getText().toString());
        // The street line starts with the house number and a comma.
        assertTrue(((TextView) row.findViewById(R.id.tvMyAddressStreet)).getText().toString().startsWith("12, "));
    }

    @Test
    public void editRefinePinThenDelete() {
        // One saved address, so the list has a single row.
        saveAddress(token, "Model Town Park", "Lahore", 31.484, 74.323, "Home");
        StoreActivity store = store();
        RecyclerView rows = myAddresses(store, 1);
        // A swipe to the right across the full width opens that address for editing.
        swipe(rows, 0, rows.getWidth());
        AddressActivity edit = AppRun.next(store, AddressActivity.class);
        edit.findViewById(R.id.tv_not_quite_right).performClick();
        RefineLocationActivity refine = AppRun.next(edit, RefineLocationActivity.class);
        // the user drags the map a little north-east under the fixed pin
        ((SupportMapFragment) refine.getSupportFragmentManager().findFragmentById(R.id.refine_map))
                .getMapAsync(map -> map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.4852, 74.3241), 15)));
        AppRun.waitUntil(() -> true);
        refine.findViewById(R.id.done).performClick();
        returnResult(edit, refine);
        edit.findViewById(R.id.tvDoneAddressLbl).performClick();
        AppRun.waitUntil(edit::isFinishing);
        JsonObject saved = addresses(token).getAsJsonArray("address_dictionary").get(0).getAsJsonObject();
        // The latitude is now the camera target while the address line is kept, so only the pin
        // moved.
        assertEquals(31.4852, saved.get("latitude").getAsDouble(), 1e-6);
        assertEquals("Model Town Park", saved.get("address_line1").getAsString());

        // Handing the editor's result back makes the list reload before the next swipe.
        returnResult(store, edit);
        AppRun.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // A swipe to the left deletes the row here and on the server, and the placeholder shows.
        swipe(rows, 0, -rows.getWidth());
        AppRun.waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, addresses(token).getAsJsonArray("address_dictionary").size());
        assertTrue(store.findViewById(R.id.layoutPlaceholder).isShown());
    }

    @Test
    public void savedAddressBecomesTheDeliveryLocation() {
        saveAddress(token, "Clifton Beach", "Karachi", 24.81, 67.025, "Work");
        int home = saveAddress(token, "Main Boulevard", "Lahore", 31.515, 74.345, "Home");
        StoreActivity store = store();
        RecyclerView rows = myAddresses(store, 2);
        // Row 1 is the Lahore address, the second one saved.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(home, prefs().getInt("selected_home_address", -1));
        // The address line, not a state, is stored under selected_state.
        assertEquals("Main Boulevard", prefs().getString("selected_state", ""));
        // The primary delivery address read back from preferences has the row's latitude.
        assertEquals(31.515, Util.getPrimaryDeliveryAddress(new Prefs(store)).getLatitude(), 1e-6);
    }

    @Test
    public void storeScreenDropDownMovesDeliveryToAnotherCity() {
        int karachi = saveAddress(token, "Clifton Beach", "Karachi", 24.81, 67.025, "Work");
        StoreActivity store = store();
        // The store screen loads saved addresses into Util.addressArrayList; the drop-down is read
        // from it.
        AppRun.waitUntil(() -> Util.addressArrayList != null && Util.addressArrayList.size() == 1);
        store.findViewById(R.id.drop_rl).performClick();
        RecyclerView list = store.findViewById(R.id.rvCitiesList);
        AppRun.waitUntil(() -> list.isShown() && list.findViewHolderForAdapterPosition(0) != null);
        // The only row is the Karachi address.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.waitUntil(() -> "Karachi".equals(prefs().getString("selected_city", "")));
        // Picking it switches the area to Karachi (id 2) and stores the address id.
        assertEquals(2, prefs().getInt("selected_id", -1));
        assertEquals(karachi, prefs().getInt("selected_home_address", -1));
        // the header shows the picked address
        assertEquals("Clifton Beach", ((TextView) store.findViewById(R.id.title)).getText().toString());
        assertEquals("Clifton Beach", ((TextView) store.findViewById(R.id.tv_state)).getText().toString());

        // "add new address" on the same drop-down: a typed place in Lahore takes the delivery back
        store.findViewById(R.id.rlAddNewAddress).performClick();
        AddressActivity add = AppRun.next(store, AddressActivity.class);
        pickPlace(add, "Model Town");
        // A Lahore place returned from the drop-down's add screen switches the area back to id 1.
        add.findViewById(R.id.tvDoneAddressLbl).performClick();
        returnResult(store, add);
        assertEquals("Lahore", prefs().getString("selected_city", ""));
        assertEquals(1, prefs().getInt("selected_id", -1));
    }

    @Test
    public void profileAddressChangedOnTheMap() {
        StoreActivity store = store();
        store.findViewById(R.id.profilerl).performClick();
        // The profile form is built after the tap, so the wait lasts until its address field
        // exists.
        AppRun.waitUntil(() -> store.findViewById(R.id.et_address) != null);
        // Focusing the address field opens AddressActivity rather than the keyboard.
        store.findViewById(R.id.et_address).requestFocus();
        AddressActivity edit = AppRun.next(store, AddressActivity.class);
        pickPlace(edit, "Y Block");
        ((EditText) edit.findViewById(R.id.et_suit)).setText("Flat 4");
        edit.findViewById(R.id.tvDoneAddressLbl).performClick();
        AppRun.waitUntil(edit::isFinishing);

        JsonObject address = post("get_client_profile", "{\"auth_token\":\"" + token + "\"}")
                .getAsJsonObject("profile").getAsJsonObject("address");
        assertEquals("Lahore", address.get("city").getAsString());
        assertEquals("PB", address.get("state").getAsString());
        assertEquals("Flat 4", address.get("apart_no").getAsString());
        // The coordinates, city and PB state come from the "Y Block" suggestion, and apart_no from
        // the suite field.
        assertEquals(31.474, address.get("latitude").getAsDouble(), 1e-6);
        assertEquals("PB", prefs().getString("state", ""));
        // The screen also returns the city as the temp_city extra.
        assertEquals("Lahore", shadowOf(edit).getResultIntent().getStringExtra("temp_city"));
        // the profile, opened again, shows the new address
        store.findViewById(R.id.profilerl).performClick();
        // The reopened profile shows the street from the chosen place.
        AppRun.waitUntil(() -> ((EditText) store.findViewById(R.id.et_address)).getText().toString().contains("Khayaban-e-Iqbal"));
        // Reopening the profile starts no other screen.
        assertEquals(null, shadowOf(store).peekNextStartedActivity());
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void addAddressFromCurrentLocation() {
        // Places the device, its GPS and the fake geocoder at the same point, so a fix there
        // resolves to a named street.
        LocationManager lm = deviceAt(31.5102, 74.3441, "Main Market", "Lahore");

        StoreActivity store = store();
        myAddresses(store, 0);
        store.findViewById(R.id.ivAdd).performClick();
        AddressActivity add = AppRun.next(store, AddressActivity.class);
        add.findViewById(R.id.ivCurrentLocation).performClick();
        // The fix arrives after the tap so the location request is already listening.
        fix(lm, 31.5102, 74.3441);
        AppRun.waitUntil(() -> add.findViewById(R.id.tvDoneAddressLbl).isShown());
        add.findViewById(R.id.tvDoneAddressLbl).performClick();
        AppRun.waitUntil(add::isFinishing);

        JsonObject saved = addresses(token).getAsJsonArray("address_dictionary").get(0).getAsJsonObject();
        assertEquals("Lahore", saved.get("city").getAsString());
        // The state is the geocoder's admin area, unlike PB from a Places pick.
        assertEquals("Punjab", saved.get("state").getAsString());
        assertEquals(31.5102, saved.get("latitude").getAsDouble(), 1e-6);
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void currentLocationFromStoreScreen() {
        // Karachi is chosen first so a change to Lahore is visible.
        prefs().edit().putInt("selected_id", 2).putString("selected_city", "Karachi").commit();
        LocationManager lm = deviceAt(31.5102, 74.3441, "Main Market", "Lahore");
        StoreActivity store = store();
        // The store screen's current-location row opens AddressActivity, which starts listening
        // for a fix right away.
        store.findViewById(R.id.rlCurrentLocation).performClick();
        AddressActivity here = AppRun.next(store, AddressActivity.class);
        AppRun.waitUntil(() -> true);
        fix(lm, 31.5102, 74.3441);
        AppRun.waitUntil(() -> here.findViewById(R.id.tvDoneAddressLbl).isShown());
        here.findViewById(R.id.tvDoneAddressLbl).performClick();
        returnResult(store, here);
        assertEquals("Lahore", prefs().getString("selected_city", ""));
        // A location taken from the device is stored with "Current Location" as its state and the
        // fix's latitude as text.
        assertEquals("Current Location", prefs().getString("selected_state", ""));
        assertEquals("31.5102", prefs().getString("selected_latitude", ""));
    }
}
