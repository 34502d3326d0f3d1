/*
 * Drives the app's account features end to end under Robolectric, acting as a user would. Each
 * test starts at the launcher or the store screen, then clicks, types and picks dates. It then
 * checks the shared preferences the app writes and what the server returns through call. Helpers
 * chain screens by waiting for the next started activity (AppRun.next or open). They hand results
 * back with result, because Robolectric does not deliver them between screens built one at a time.
 * Most tests first store a city with inLahore, so the first-launch city dialog that
 * firstLaunchWithAddress goes through is not in the way. They then register a fresh phone number
 * and work from the store screen's drawer.
 */
package co.cyrevex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrevex.pinlinecodeedittext.PinLineEditText;

import net.rimoto.intlphoneinput.IntlPhoneInput;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Util;

/** Account jobs, each reached the way a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Only grows, so numbers made from it never repeat while it lives.
     */
    private static int phones = 0;

    @Before
    public void setUp() {
        // The returned server is not kept. The call is made before any screen is built, so the
        // server is in place when the first screen sends a request.
        AppRun.server();
        // what the platform does at start with the providers the manifest declares
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class);
    }

    @After
    public void tearDown() {
        // Passes null for the message and link that forcedUpdate sets, so that setting does not
        // reach the next test.
        AppRun.server().forceUpdate(null, null);
    }

    static SharedPreferences prefs() {
        // Uses the same file name and mode as the app's Constants.PREFSNAME, so tests read and
        // write what the app stores.
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFSNAME, Context.MODE_PRIVATE);
    }

    /** A city already chosen on the first launch. */
    static void inLahore() {
        // commit, not apply, so the values are written before the launch that follows reads them.
        prefs().edit().putInt("selected_id", 1).putString("selected_city", "Lahore").putString("selected_state", "Lahore")
                .putString("selected_latitude", "31.5204").putString("selected_longitude", "74.3587").commit();
    }

    /** A number no account has yet (the stand-in lives as long as this counter), code +92. */
    static String newPhone() {
        // The counter is incremented first and padded to seven digits. The first call gives
        // +923450000001 and the second gives +923450000002.
        return "+92345" + String.format("%07d", ++phones);
    }

    /** From the launcher to the store screen of the first home tile. */
    static StoreActivity store() {
        return storeScreen().get();
    }

    static ActivityController<StoreActivity> storeScreen() {
        // setup takes the splash screen through create, start and resume. AppRun.next then yields
        // the home screen that the splash screen starts.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CategorySelectionActivity home = AppRun.next(splash, CategorySelectionActivity.class);
        RecyclerView tiles = home.findViewById(R.id.category_rv);
        // The tiles appear later than the screen, so the test polls for the first holder before
        // clicking it.
        AppRun.waitUntil(() -> tiles.findViewHolderForAdapterPosition(0) != null);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Uses open rather than AppRun.next, so callers such as changeCityFromStoreMenu get a
        // controller they can pause, resume or send a new Intent to.
        return open(home, StoreActivity.class);
    }

    /** Gives a finished screen's result back to the screen that started it for a result. */
    static void result(Activity parent, Activity child) {
        // The child's own starting Intent tells which startActivityForResult call the result
        // answers. The result code and data are whatever the child set before finishing.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** On the store screen as a guest: the drawer's sign-in link, the phone, then the code (and sign-up form). */
    static VerificationActivity phoneStep(StoreActivity store, String phone) {
        store.findViewById(R.id.iv_drawer).performClick();
        store.findViewById(R.id.tv_sign_in).performClick();
        PhoneNumberActivity entry = AppRun.next(store, PhoneNumberActivity.class);
        IntlPhoneInput input = entry.findViewById(R.id.et_phone_number);
        input.setRawText(phone);
        entry.findViewById(R.id.btn_next).performClick();
        return AppRun.next(entry, VerificationActivity.class);
    }

    /** Registers a new user from the store screen; returns the phone number. */
    static String register(StoreActivity store) {
        String phone = newPhone();
        VerificationActivity v = phoneStep(store, phone);
        ((EditText) v.findViewById(R.id.et_first_name)).setText("Ayesha");
        ((EditText) v.findViewById(R.id.et_last_name)).setText("Khan");
        // Focusing the birth-date field opens the date picker. pickDate takes the latest dialog,
        // so this focus must come first.
        v.findViewById(R.id.et_DOB).requestFocus();
        // The picker's month is zero-based, so 2 is March, which the app stores as 3/5/1990.
        pickDate(1990, 2, 5);
        v.findViewById(R.id.rbtn_other).performClick();
        ((PinLineEditText) v.findViewById(R.id.pinCode)).setText(AppRun.server().codeFor(phone));
        AppRun.waitUntil(v::isFinishing);
        return phone;
    }


    /** As AppRun.next, but hands back the controller (for a new Intent to a running screen). */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        AppRun.waitUntil(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            // Only the head of the started-activity queue is checked, and peek leaves it there. If
            // another screen was started first, the condition stays false.
            return i != null && type.getName().equals(i.getComponent().getClassName());
        });
        // getNextStartedActivity takes the Intent off the queue, so the same start is not picked
        // up twice.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
    }

    /** A call to the stand-in as the app makes it, to read what the server now holds. */
    static JSONObject call(String endpoint, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().base() + "client/" + endpoint).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // The body carries only the token. setDoOutput makes the request a POST once the
            // output stream is opened.
            c.getOutputStream().write(("{\"auth_token\":\"" + token + "\"}").getBytes(StandardCharsets.UTF_8));
            // A JSON body carrying an error code is still read, which signOut relies on. An error
            // HTTP status makes getInputStream throw instead.
            return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any network, status or parse failure fails the test with its cause attached.
            throw new AssertionError(e);
        }
    }

    static JSONObject serverProfile() {
        try {
            // Uses the token the app stored at registration. With none stored, an empty token is
            // sent.
            return call("get_client_profile", prefs().getString("auth_token", "")).getJSONObject("profile");
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets the date in the date picker that is showing and confirms it. */
    static void pickDate(int year, int month, int day) {
        // The cast needs the latest dialog to be a DatePickerDialog, so the field that opens the
        // picker must have been focused just before.
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main thread, so the date is in place before the caller
        // goes on.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Drawer, profile item: the profile screen with the server's data. */
    static void openProfile(StoreActivity store) {
        store.findViewById(R.id.iv_drawer).performClick();
        store.findViewById(R.id.profilerl).performClick();
        // The profile's views are looked up in the store screen itself. Requiring more than one
        // non-blank character waits for the server's name, not just for the view to exist.
        AppRun.waitUntil(() -> store.findViewById(R.id.et_full_name) != null
                && ((EditText) store.findViewById(R.id.et_full_name)).getText().toString().trim().length() > 1);
    }

    /** Waits for the editor to close and hands its result to the profile. */
    static void closed(StoreActivity store, Activity editor) {
        // Waiting for isFinishing first means the editor has set its result before it is handed
        // over.
        AppRun.waitUntil(editor::isFinishing);
        result(store, editor);
    }

    /** Types the code the stand-in "sent" into the code dialog and confirms it. */
    static void enterDialogCode(String sentTo) {
        // Waits until the server has a code and the code dialog is showing. sentTo is whichever
        // the code went to: the new email or the full new phone number.
        AppRun.waitUntil(() -> AppRun.server().codeFor(sentTo) != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialogue_pinCode) != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((PinLineEditText) d.findViewById(R.id.dialogue_pinCode)).setText(AppRun.server().codeFor(sentTo));
        d.findViewById(R.id.done_change_number).performClick();
    }

    @Test
    public void registerWithPhoneAndCodeThenProfileShowsIt() {
        inLahore();
        StoreActivity store = store();
        String phone = register(store);
        assertTrue(prefs().getBoolean("islogin", false));
        assertEquals("Ayesha", prefs().getString("first_name", ""));
        // Comes from pickDate(1990, 2, 5) in register, where the zero-based month 2 is March.
        assertEquals("3/5/1990", prefs().getString("dob", ""));

        // the drawer's profile item now opens the profile, filled from the server
        store.findViewById(R.id.iv_drawer).performClick();
        store.findViewById(R.id.profilerl).performClick();
        AppRun.waitUntil(() -> ((EditText) store.findViewById(R.id.et_full_name)) != null
                && ((EditText) store.findViewById(R.id.et_full_name)).getText().toString().equals("Ayesha Khan"));
        // substring(3) drops +92, so for +923450000001 the field shows 3450000001.
        assertEquals(phone.substring(3), ((IntlPhoneInput) store.findViewById(R.id.et_phone_number)).getRawText());
        assertTrue(((android.widget.RadioButton) store.findViewById(R.id.rbtn_other)).isChecked());
    }

    /** First launch: the city dialog's "Enter Your Address", a search on the address screen, its first hit, Done. */
    static CategorySelectionActivity firstLaunchWithAddress(String search) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CategorySelectionActivity home = AppRun.next(splash, CategorySelectionActivity.class);
        android.widget.TextView enterAddress = home.customDialogues.cityDialog.findViewById(R.id.tvTryDifferentLocation);
        AppRun.waitUntil(() -> home.customDialogues.cityDialog.isShowing() && "Enter Your Address".contentEquals(enterAddress.getText()));
        enterAddress.performClick();
        AddressActivity address = AppRun.next(home, AddressActivity.class);
        address.findViewById(R.id.et_search_place).requestFocus();
        ((EditText) address.findViewById(R.id.et_search_place)).setText(search);
        pause(600); // the search waits until typing has stopped for a while (wall-clock time)
        RecyclerView suggestions = address.findViewById(R.id.rv_suggestions);
        AppRun.waitUntil(() -> suggestions.findViewHolderForAdapterPosition(0) != null);
        // The click goes to the row's rl_suggesstion child, not to the item view.
        suggestions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_suggesstion).performClick();
        // Done is clicked only after the city field has been filled from the chosen place.
        AppRun.waitUntil(() -> ((EditText) address.findViewById(R.id.et_update_city)).getText().length() > 0);
        address.findViewById(R.id.tv_done).performClick();
        AppRun.waitUntil(address::isFinishing);
        result(home, address);
        return home;
    }

    @Test
    public void firstLaunchChoosesTheAreaByAddress() {
        // The first hit for this search resolves to Lahore, which the app stores with id 1.
        CategorySelectionActivity home = firstLaunchWithAddress("Liberty");
        assertEquals("Lahore", prefs().getString("selected_city", ""));
        assertEquals(1, prefs().getInt("selected_id", -1));
        assertFalse(home.customDialogues.cityDialog.isShowing());
    }

    @Test
    public void changeCityFromStoreMenu() {
        inLahore();
        ActivityController<StoreActivity> running = storeScreen();
        StoreActivity store = running.get();
        store.findViewById(R.id.iv_drawer).performClick();
        store.findViewById(R.id.change_city_ll).performClick();
        ServiceAreasActivity areas = AppRun.next(store, ServiceAreasActivity.class);
        RecyclerView cities = areas.findViewById(R.id.cities);
        AppRun.waitUntil(() -> cities.getAdapter() != null && cities.getAdapter().getItemCount() > 1);
        // Row 1 may be off screen, so scrolling makes its holder exist before the click.
        cities.scrollToPosition(1);
        AppRun.waitUntil(() -> cities.findViewHolderForAdapterPosition(1) != null);
        cities.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.main_rl).performClick();
        // A click closes the list at once, with no wait needed.
        assertTrue(areas.isFinishing());
        result(store, areas);
        assertEquals("Karachi", prefs().getString("selected_city", ""));
        assertEquals(2, prefs().getInt("selected_id", -1));
        // back on the store screen, the header shows the new city
        running.pause().resume();
        assertEquals("Karachi", ((android.widget.TextView) store.findViewById(R.id.title)).getText().toString());
        assertEquals("Karachi", ((android.widget.TextView) store.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void editNameBirthDateAndGender() {
        inLahore();
        StoreActivity store = store();
        register(store);
        openProfile(store);

        // Focusing a profile field opens an editor for that field. Each edit is its own editor
        // session, and its result is handed back before the next edit starts.
        store.findViewById(R.id.et_full_name).requestFocus();
        UpdateProfileActivity name = AppRun.next(store, UpdateProfileActivity.class);
        ((EditText) name.findViewById(R.id.et_update_first_name)).setText("Sara");
        name.findViewById(R.id.tv_done).performClick();
        closed(store, name);

        store.findViewById(R.id.et_dob).requestFocus();
        UpdateProfileActivity dob = AppRun.next(store, UpdateProfileActivity.class);
        dob.findViewById(R.id.et_update_dob).requestFocus();
        // Month 6 is July in the zero-based picker, stored as 7/20/1985.
        pickDate(1985, 6, 20);
        dob.findViewById(R.id.tv_done).performClick();
        closed(store, dob);

        store.findViewById(R.id.rl_gender).performClick();
        UpdateProfileActivity gender = AppRun.next(store, UpdateProfileActivity.class);
        gender.findViewById(R.id.rbtn_female).performClick();
        gender.findViewById(R.id.tv_done).performClick();
        closed(store, gender);

        JSONObject p = serverProfile();
        assertEquals("Sara", p.optString("first_name"));
        // None of the edits touch the last name, so it keeps the value from registration.
        assertEquals("Khan", p.optString("last_name"));
        assertEquals("7/20/1985", p.optString("date_of_birth"));
        // After rbtn_female is chosen, the server holds gender 1.
        assertEquals(1, p.optInt("gender"));
        assertEquals("Sara", prefs().getString("first_name", ""));
    }

    @Test
    public void changeEmailWithCode() {
        inLahore();
        StoreActivity store = store();
        String phone = register(store);
        openProfile(store);
        store.findViewById(R.id.et_email).requestFocus();
        UpdateProfileActivity upd = AppRun.next(store, UpdateProfileActivity.class);
        // Built from the phone digits, so each registered user gets a different address; for
        // +923450000001 it begins u923450000001.
        String email = "u" + phone.substring(1) + "@example.com";
        ((EditText) upd.findViewById(R.id.et_update_email)).setText(email);
        upd.findViewById(R.id.tv_done).performClick();
        enterDialogCode(email);
        closed(store, upd);
        assertEquals(email, serverProfile().optString("email"));
        assertEquals(email, prefs().getString("email", ""));
    }

    @Test
    public void changePhoneWithCodeAndCountry() {
        inLahore();
        StoreActivity store = store();
        String phone = register(store);
        openProfile(store);
        ((android.view.ViewGroup) store.findViewById(R.id.et_phone_number)).getChildAt(0).requestFocus();
        UpdateProfileActivity upd = AppRun.next(store, UpdateProfileActivity.class);
        upd.findViewById(R.id.et_update_country_code).performClick();
        CountryListActivity countries = AppRun.next(upd, CountryListActivity.class);
        ((EditText) countries.findViewById(R.id.et_searchCountry)).setText("United Arab Emirates");
        RecyclerView rows = countries.findViewById(R.id.rv_country);
        AppRun.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        result(upd, countries);
        assertEquals("+971", ((EditText) upd.findViewById(R.id.et_update_country_code)).getText().toString());

        // Puts 50 in front of the last seven digits of the registered number. For +923450000001
        // this gives 500000001, unique within a run.
        String national = "50" + phone.substring(phone.length() - 7);
        ((IntlPhoneInput) upd.findViewById(R.id.et_update_phone)).setRawText(national);
        upd.findViewById(R.id.tv_done).performClick();
        // The code goes to the new country code joined to the national number.
        enterDialogCode("+971" + national);
        closed(store, upd);
        JSONObject p = serverProfile();
        assertEquals("+971", p.optString("country_code"));
        assertEquals(national, p.optString("phone_number"));
    }

    @Test
    public void changePictureThroughTheCropper() {
        inLahore();
        StoreActivity store = store();
        register(store);
        openProfile(store);
        // With the camera permission already granted, the click starts the cropper directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        store.findViewById(R.id.profile_img).performClick();
        Intent crop = shadowOf(store).getNextStartedActivityForResult().intent;
        assertEquals(com.canhub.cropper.CropImageActivity.class.getName(), crop.getComponent().getClassName());

        // the cropper hands back the cropped picture by its content address
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // An 8 by 8 PNG gives the content address real image bytes to return.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        android.net.Uri uri = android.net.Uri.parse("content://co.cyrevex.delivery.cropper/cropped.png");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(png.toByteArray()));
        // The result names the registered address as both original and cropped picture.
        Intent data = new Intent().putExtra(com.canhub.cropper.CropImage.CROP_IMAGE_EXTRA_RESULT,
                new com.canhub.cropper.CropImage.ActivityResult(uri, uri, null,
                        new float[8], new android.graphics.Rect(0, 0, 8, 8), 0, new android.graphics.Rect(0, 0, 8, 8), 1));
        shadowOf(store).receiveResult(crop, Activity.RESULT_OK, data);
        // The picture is handled after the result returns, so the test waits for img_url to be
        // stored before comparing it with the server's value.
        AppRun.waitUntil(() -> !prefs().getString("img_url", "").isEmpty());
        assertEquals(prefs().getString("img_url", ""), serverProfile().optString("img_url"));
    }

    @Test
    public void smsNotificationsSetting() {
        inLahore();
        StoreActivity store = store();
        register(store);
        store.findViewById(R.id.iv_drawer).performClick();
        store.findViewById(R.id.settings_ll).performClick();
        AppSettingsActivity settings = AppRun.next(store, AppSettingsActivity.class);
        android.widget.Switch sms = settings.findViewById(R.id.tutorial_switch);
        // A freshly registered account starts with SMS turned on.
        assertTrue(sms.isChecked());
        sms.performClick();
        AppRun.waitUntil(() -> !prefs().getBoolean("is_sms_active", true));
        // optBoolean defaults to true, so a missing field also fails the check.
        assertFalse(serverProfile().optBoolean("is_sms_active", true));
    }

    @Test
    public void termsPrivacyAndHelp() {
        inLahore();
        StoreActivity store = store();
        register(store);
        store.findViewById(R.id.iv_drawer).performClick();
        store.findViewById(R.id.settings_ll).performClick();
        AppSettingsActivity settings = AppRun.next(store, AppSettingsActivity.class);
        settings.findViewById(R.id.tv_terms).performClick();
        // getNextStartedActivity takes each Intent off the queue, so each check sees the start
        // from the click just before it.
        assertEquals(Constants.TERMS_CONDITIONS_URL, shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.tv_privacy).performClick();
        assertEquals(Constants.PRIVACY_POLICY_URL, shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.tv_help).performClick();
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The help mail is addressed to the first entry of EXTRA_EMAIL.
        assertEquals(Constants.EMAIL_ADDRESS, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void pushMessageOpensOrders() {
        inLahore();
        ActivityController<StoreActivity> running = storeScreen();
        StoreActivity store = running.get();
        register(store);
        co.cyrevex.delivery.Tasks.MyFirebaseMessagingService service =
                Robolectric.setupService(co.cyrevex.delivery.Tasks.MyFirebaseMessagingService.class);
        // The message is handed to the service directly, in the form the messaging library
        // delivers.
        service.onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("app@fcm")
                .addData("type", "order_status").addData("title", "Order 1").addData("message", "Your order is on its way").build());
        android.app.NotificationManager nm = (android.app.NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first notification posted; its text is the data's message field.
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Your order is on its way", n.extras.getString(android.app.Notification.EXTRA_TEXT));
        // The saved Intent is what tapping the notification would start.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(StoreActivity.class.getName(), tap.getComponent().getClassName());
        // the store screen is single-task: the tap reaches the running one
        running.newIntent(tap);
        // The orders fragment shows up after the new Intent arrives, so the test polls for it by
        // tag.
        AppRun.waitUntil(() -> store.getSupportFragmentManager().findFragmentByTag("orders") != null);
    }

    @Test
    public void forcedUpdate() {
        inLahore();
        StoreActivity store = store();
        register(store);
        // The server is told to demand an update before the drawer is opened. The test then waits
        // for the update dialog.
        AppRun.server().forceUpdate("Please update the app", "https://play.example/app");
        store.findViewById(R.id.iv_drawer).performClick();
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvUpdate) != null);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Please update the app", ((android.widget.TextView) d.findViewById(R.id.message)).getText().toString());
        d.findViewById(R.id.tvUpdate).performClick();
        // The update button opens the link the server gave.
        assertEquals("https://play.example/app", shadowOf(store).getNextStartedActivity().getDataString());
    }

    @Test
    public void switchServerByHiddenEntry() {
        inLahore();
        StoreActivity store = store();
        store.findViewById(R.id.iv_drawer).performClick();
        // As a guest, the profile item leads to the phone entry screen.
        store.findViewById(R.id.profilerl).performClick();
        PhoneNumberActivity entry = AppRun.next(store, PhoneNumberActivity.class);
        ((IntlPhoneInput) entry.findViewById(R.id.et_phone_number)).setRawText(Constants.HIDDEN_FEATURE_CHANGE_SERVER);
        entry.findViewById(R.id.btn_next).performClick();
        AvailableServersActivity servers = AppRun.next(entry, AvailableServersActivity.class);
        RecyclerView rows = servers.findViewById(R.id.rvAvailableServer);
        AppRun.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        result(entry, servers);
        // Both the stored preference and the static Constants.SERVER_URL must now hold the first
        // listed server's client/ address.
        String url = AppRun.server().base() + "client/";
        assertEquals(url, prefs().getString(Constants.PREF_SERVER_URL, ""));
        assertEquals(url, Constants.SERVER_URL);
    }

    @Test
    public void signOut() {
        inLahore();
        StoreActivity store = store();
        register(store);
        String token = prefs().getString("auth_token", "");
        // Stored first, so the test can check that signing out keeps the server choice.
        prefs().edit().putString(Constants.PREF_SERVER_URL, Constants.SERVER_URL).commit(); // as the server list keeps it
        store.findViewById(R.id.iv_drawer).performClick();
        store.findViewById(R.id.logout_ll).performClick();
        IntermediateActivity after = AppRun.next(store, IntermediateActivity.class);
        assertNotNull(AppRun.next(after, CategorySelectionActivity.class));
        assertFalse(prefs().getBoolean("islogin", false));
        assertEquals("", prefs().getString("auth_token", ""));
        // The chosen city is kept after sign-out.
        assertEquals("Lahore", prefs().getString("selected_city", ""));
        assertEquals(Constants.SERVER_URL, prefs().getString(Constants.PREF_SERVER_URL, ""));
        // The server refuses the old token and answers with rest_error_code 2.
        assertEquals(2, call("get_client_profile", token).optInt("rest_error_code"));
    }

    @Test
    public void expiredSessionForgetsItsAddresses() {
        inLahore();
        Util.addressArrayList = null; // a fresh process: no addresses cached by an earlier test
        StoreActivity store = store();
        register(store);
        String token = prefs().getString("auth_token", "");
        // Saves one address on the server for this account, outside the app.
        AddressJobsTest.saveAddress(token, "Main Boulevard", "Lahore", 31.515, 74.345, "Home");
        store.findViewById(R.id.drop_rl).performClick();
        // Opening the drop-down fills Util.addressArrayList, and a single entry confirms the saved
        // address arrived.
        AppRun.waitUntil(() -> Util.addressArrayList != null && Util.addressArrayList.size() == 1);
        call("logout", token); // the server ends the session (code 2 from now on)
        store.findViewById(R.id.iv_drawer).performClick();
        // After the server has ended the session, the drawer click leads to IntermediateActivity.
        AppRun.next(store, IntermediateActivity.class);

        // the next account on the phone sees only its own addresses in the drop-down
        inLahore();
        StoreActivity next = store();
        register(next);
        next.findViewById(R.id.drop_rl).performClick();
        AppRun.waitUntil(() -> Util.addressArrayList != null);
        // Clicked again once the cache is set. The list must then hold none of the earlier
        // account's addresses.
        next.findViewById(R.id.drop_rl).performClick();
        assertEquals(0, ((RecyclerView) next.findViewById(R.id.rvCitiesList)).getAdapter().getItemCount());
    }
}
