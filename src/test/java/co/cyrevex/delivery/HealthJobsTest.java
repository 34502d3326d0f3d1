/*
 * Drives the health record and family profile screens end to end under Robolectric, against the
 * HTTP backend that AppRun.server() exposes. Each test registers a new account, writes the prefs a
 * sign-in leaves, and seeds data with JSON POSTs. It then walks splash, home and store to the
 * records fragment, taps controls, and checks both the rendered rows and what the backend now
 * returns. The helpers share the static token set in setUp, so call() only works after setUp has
 * run; HealthRulesTest reuses them through a static import. Screen results are passed by hand:
 * nextWithIntent keeps the starting Intent, and returnResult feeds the child's result back to the
 * parent with it.
 */
package co.cyrevex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.canhub.cropper.CropImage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import co.cyrevex.delivery.Fragments.OrderRequestPagerFragment;
import co.cyrevex.delivery.Fragments.OrderRequestsFragment;
import co.cyrevex.delivery.Utils.Prefs;

/** Health record and health profile jobs, each reached from the store screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class HealthJobsTest {

    /**
     * Shared counter that keeps phone numbers and photo Uris unique across all tests in one JVM,
     * so register never meets an existing number; the first signIn uses "+35312100001".
     */
    private static final AtomicInteger PHONES = new AtomicInteger(100000);

    /** The signed-in user's token; the self profile's id is prefs "id". */
    static String token;

    @Before
    public void setUp() {
        AppRun.server();
        // Must run before any call(), which sends this token as auth_token.
        token = signIn();
    }

    // ------------------------------------------------------------------ helpers (shared with the other health tests)

    /** A new account, signed in the way sign-in leaves the app's prefs. */
    static String signIn() {
        String phone = "+35312" + PHONES.incrementAndGet();
        // The code is requested first, then read back from the server with codeFor, so register
        // succeeds without an SMS.
        callAt(AppRun.server().base(), null, "send_verification_code", "phone_number", phone);
        JSONObject reply = callAt(AppRun.server().base(), null, "register", "phone_number", phone, "verification_code", AppRun.server().codeFor(phone),
                "first_name", "Ali", "last_name", "Raza", "date_of_birth", "01/02/1980");
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        prefs.setValue("auth_token", reply.optString("auth_token"));
        prefs.setBool("islogin", true);
        // The default health profile's id becomes selfId(); a reply lacking "profile" or
        // "default_health_profile" throws a NullPointerException here and fails setUp.
        prefs.setInt("id", reply.optJSONObject("profile").optJSONObject("default_health_profile").optInt("id"));
        prefs.setValue("profile_image", "");
        prefs.setInt("selected_id", 1);
        prefs.setValue("selected_city", "Lahore");
        prefs.setValue("latitude", "31.5204");
        prefs.setValue("longitude", "74.3587");
        return reply.optString("auth_token");
    }

    static int selfId() {
        // Gives -1 when signIn never stored "id".
        return new Prefs(RuntimeEnvironment.getApplication()).getInt("id", -1);
    }

    /** POSTs to the backend stand-in, as the store or a second device would; key/value pairs. */
    static JSONObject call(String endpoint, Object... kv) {
        return callAt(AppRun.server().base(), token, endpoint, kv);
    }

    /**
     * With a null token no auth_token key is sent, which is how send_verification_code and
     * register are called; the endpoint is appended to base + "client/", so base must end with a
     * slash.
     */
    static JSONObject callAt(String base, String token, String endpoint, Object... kv) {
        try {
            JSONObject body = new JSONObject();
            // The token is put before the pairs, so an explicit "auth_token" pair would override
            // it.
            if (token != null) body.put("auth_token", token);
            // Pairs alternate key and value; ("profile_id", 5, "page", 0) gives
            // {"profile_id":5,"page":0}, and an odd count throws ArrayIndexOutOfBoundsException,
            // which is reported as an AssertionError.
            for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
            HttpURLConnection c = (HttpURLConnection) new URL(base + "client/" + endpoint).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // A non-2xx status makes getInputStream throw, so any server error fails the test
            // instead of returning a body.
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The type of what the server serves at a URL. */
    static String served(String url) {
        // Asserts a 200 status and a non-empty body before returning the Content-Type header; only
        // IOException is wrapped, so failed asserts propagate as they are.
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, c.getResponseCode());
            assertTrue(c.getInputStream().readAllBytes().length > 0);
            return c.getContentType();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The date is always "1/5/2026", and no images gives an empty image_list array.
     */
    static JSONObject addRecord(int profileId, int type, String name, String doctor, String notes, String... images) {
        return call("add_health_record", "profile_id", profileId, "record_type", type, "hospital_name", name,
                "doctor_name", doctor, "record_date", "1/5/2026", "notes", notes, "image_list", new JSONArray(java.util.Arrays.asList(images)));
    }

    static JSONArray records(int profileId, int type) {
        // Reads page 0 only and returns null if the reply has no "items" array.
        return call("health_record_listing", "profile_id", profileId, "record_type", type, "page", 0).optJSONArray("items");
    }

    static JSONArray profiles() {
        return call("health_profile_listing").optJSONArray("profiles");
    }

    /** Launcher, home, the first business category's stores, then the drawer's "Health Record". */
    static OrderRequestsFragment openHealthRecords() {
        // setup() runs the full create, start and resume cycle before the splash screen hands over
        // to the home screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CategorySelectionActivity home = AppRun.next(splash, CategorySelectionActivity.class);
        RecyclerView tiles = home.findViewById(R.id.category_rv);
        // The first tile's holder exists only after the list has loaded and laid out; clicking
        // before that would throw a NullPointerException.
        AppRun.waitUntil(() -> tiles.findViewHolderForAdapterPosition(0) != null);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        StoreActivity store = AppRun.next(home, StoreActivity.class);
        store.findViewById(R.id.order_request_ll).performClick();
        // The drawer entry adds the fragment under the tag "orderRequests", which is how it is
        // found once added.
        AppRun.waitUntil(() -> store.getSupportFragmentManager().findFragmentByTag("orderRequests") != null);
        return (OrderRequestsFragment) store.getSupportFragmentManager().findFragmentByTag("orderRequests");
    }

    /** The list of one tab (0 prescriptions, 1 reports) once it has loaded. */
    static RecyclerView tab(OrderRequestsFragment f, int filterType) {
        // The list is read only once its page exists, has a view, and has hidden the shimmer;
        // before that, the item count could still be zero.
        AppRun.waitUntil(() -> page(f, filterType) != null && page(f, filterType).getView() != null
                && page(f, filterType).getView().findViewById(R.id.shimmer_layout).getVisibility() == View.GONE);
        return page(f, filterType).getView().findViewById(R.id.rv_order_requests);
    }

    static OrderRequestPagerFragment page(OrderRequestsFragment f, int filterType) {
        for (Fragment child : f.getChildFragmentManager().getFragments()) {
            // Pages are matched by their "FilterType" argument; null is returned until the pager
            // has created that page.
            if (child instanceof OrderRequestPagerFragment && child.getArguments().getInt("FilterType") == filterType) {
                return (OrderRequestPagerFragment) child;
            }
        }
        return null;
    }

    static View row(RecyclerView rv, int position) {
        // A holder exists only after layout, so a row is waited for rather than read at once.
        AppRun.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Focuses a date field, which opens the picker, and picks the date. */
    static void pickDate(Activity a, int id, int year, int month, int day) {
        // Focus is what opens the picker, and the latest dialog is assumed to be it; any other
        // dialog fails the cast.
        a.findViewById(id).requestFocus();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so (2026, 0, 5) is 5 January, which the add test later finds
        // saved as "1/5/2026".
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitUntil(() -> !dialog.isShowing());
    }

    /** A small PNG the picker or cropper would hand back, as a content Uri. */
    static Uri photo(int color) {
        // An 8x8 bitmap filled with the color and encoded as PNG; the counter in the Uri keeps
        // each photo distinct.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://co.cyrevex.delivery.cropper.fileprovider/my_images/crop" + PHONES.incrementAndGet() + ".png");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Taps a control that opens the cropper (camera allowed) and returns its cropped picture, or cancels. */
    static void cropPhoto(Activity a, int control, Uri picture) {
        // Granting the camera first makes the click start the cropper; HealthRulesTest shows that
        // without the grant a permission request starts instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(control).performClick();
        // The next activity started for a result is taken to be the cropper, and its Intent is
        // kept to match the result to it.
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        Intent data = new Intent();
        if (picture != null) {
            // The picture serves as both the original and the cropped Uri, with an 8x8 crop
            // rectangle matching photo()'s size.
            data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(picture, picture, null, new float[0], new Rect(0, 0, 8, 8), 0, new Rect(0, 0, 8, 8), 1));
        }
        // A null picture replies RESULT_CANCELED with empty data, which is how a cancelled crop is
        // played.
        shadowOf(a).receiveResult(crop, picture != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    /** Waits for a screen started for a result to finish, then hands its result to the screen that started it. */
    static void returnResult(Activity child, Activity parent, Intent started) {
        // The child must be finishing so that its result code and Intent are set; the started
        // Intent must be the one from nextWithIntent so the parent matches its request code.
        AppRun.waitUntil(child::isFinishing);
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppRun.waitUntil(() -> true);
    }

    /** Waits for the next screen of a type that `from` starts, builds it, and returns it with the starting Intent. */
    static <T extends Activity> Object[] nextWithIntent(Activity from, Class<T> type) {
        // Peeking leaves the queue intact until an Intent for the wanted class is at its head;
        // only then is it consumed.
        AppRun.waitUntil(() -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && type.getName().equals(i.getComponent().getClassName());
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Returns {activity, Intent}; callers cast each element.
        return new Object[]{Robolectric.buildActivity(type, intent).setup().get(), intent};
    }

    // ------------------------------------------------------------------ jobs

    /** The chosen profile's prescriptions and reports, each in its tab. */
    @Test
    public void browseRecordsByTab() {
        // One prescription (type 0) and one report (type 1) on the self profile, seeded before the
        // screen opens so its first load shows them.
        addRecord(selfId(), 0, "City Hospital", "Khan", "Twice a day");
        addRecord(selfId(), 1, "Lab One", "", "");
        OrderRequestsFragment f = openHealthRecords();

        RecyclerView prescriptions = tab(f, 0);
        assertEquals(1, prescriptions.getAdapter().getItemCount());
        View p = row(prescriptions, 0);
        assertEquals("Hospital: City Hospital", text(p, R.id.tv_hospital_name));
        assertEquals("Dr: Khan", text(p, R.id.tv_dr_name));
        assertEquals("Twice a day", text(p, R.id.notes));
        // Only prescriptions show Purchase; reports hide it as INVISIBLE and label the name "Lab:"
        // rather than "Hospital:".
        assertEquals(View.VISIBLE, p.findViewById(R.id.purchase).getVisibility());

        RecyclerView reports = tab(f, 1);
        View r = row(reports, 0);
        assertEquals("Lab: Lab One", text(r, R.id.tv_hospital_name));
        assertEquals(View.INVISIBLE, r.findViewById(R.id.purchase).getVisibility());
    }

    /** A tab's list in the current pager (rebuilt after a result) once it holds n rows. */
    static RecyclerView reloaded(OrderRequestsFragment f, int filterType, int n) {
        // After a result the pager is rebuilt and old page references go stale, so a page is
        // looked up on each poll and must be added and hold n rows.
        AppRun.waitUntil(() -> {
            OrderRequestPagerFragment p = page(f, filterType);
            return p != null && p.isAdded() && p.getView() != null
                    && ((RecyclerView) p.getView().findViewById(R.id.rv_order_requests)).getAdapter().getItemCount() == n;
        });
        return tab(f, filterType);
    }

    /** The row's options, then a button of the sheet they open. */
    static void rowOption(View row, int button) {
        // The options button opens a sheet; in these tests btnCallBusiness acts as edit and
        // btnCancelOrder as delete.
        row.findViewById(R.id.options_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** A new prescription with a photo from the cropper, listed with its uploaded photo. */
    @Test
    public void addRecordWithPhoto() {
        OrderRequestsFragment f = openHealthRecords();
        StoreActivity store = (StoreActivity) f.getActivity();
        // Waiting for the first load keeps it from racing the add screen's result.
        tab(f, 0);
        f.getView().findViewById(R.id.add_record).performClick();
        Object[] next = nextWithIntent(store, AddRecordActivity.class);
        AddRecordActivity add = (AddRecordActivity) next[0];
        type(add, R.id.et_first_name, "Mayo Clinic");
        type(add, R.id.et_last_name, "Aslam");
        pickDate(add, R.id.et_DOB, 2026, 0, 5);
        cropPhoto(add, R.id.ivBtnAddPhotos, photo(Color.RED));
        RecyclerView thumbs = add.findViewById(R.id.rv);
        // One thumbnail shows the crop result was accepted before Done is pressed.
        AppRun.waitUntil(() -> thumbs.getAdapter().getItemCount() == 1);
        add.findViewById(R.id.done).performClick();
        returnResult(add, store, (Intent) next[1]);

        View p = row(reloaded(f, 0, 1), 0);
        assertEquals("Hospital: Mayo Clinic", text(p, R.id.tv_hospital_name));
        assertEquals("Dr: Aslam", text(p, R.id.tv_dr_name));
        JSONObject saved = records(selfId(), 0).optJSONObject(0);
        assertEquals("1/5/2026", saved.optString("record_date"));
        // The stored image is a URL under the server's files/ path, so the photo was uploaded
        // instead of the content Uri being sent.
        assertTrue(saved.optJSONArray("image_list").optString(0).startsWith(AppRun.server().base() + "files/"));
        assertEquals(1, ((RecyclerView) p.findViewById(R.id.rv_order_images)).getAdapter().getItemCount());
    }

    /** A report edited from its row's options keeps its photo and shows the new name. */
    @Test
    public void editRecord() {
        // An image already on the server; editing must send this URL back unchanged.
        String image = AppRun.server().base() + "img/report.png";
        addRecord(selfId(), 1, "Lab One", "", "Fasting", image);
        OrderRequestsFragment f = openHealthRecords();
        StoreActivity store = (StoreActivity) f.getActivity();
        rowOption(row(tab(f, 1), 0), R.id.btnCallBusiness);
        Object[] next = nextWithIntent(store, AddRecordActivity.class);
        AddRecordActivity edit = (AddRecordActivity) next[0];
        assertEquals("Lab One", text(edit.getWindow().getDecorView(), R.id.et_first_name));
        // The second name field is hidden for reports.
        assertEquals(View.GONE, edit.findViewById(R.id.rl_lname).getVisibility());
        type(edit, R.id.et_first_name, "Lab Two");
        edit.findViewById(R.id.done).performClick();
        returnResult(edit, store, (Intent) next[1]);

        AppRun.waitUntil(() -> text(row(tab(f, 1), 0), R.id.tv_hospital_name).equals("Lab: Lab Two"));
        JSONObject saved = records(selfId(), 1).optJSONObject(0);
        assertEquals("Fasting", saved.optString("notes"));
        assertEquals(image, saved.optJSONArray("image_list").optString(0));
        // A single record proves the edit updated the row rather than adding one.
        assertEquals(1, records(selfId(), 1).length());
    }

    /** A record deleted from its row's options leaves the tab, and the server, empty. */
    @Test
    public void deleteRecord() {
        addRecord(selfId(), 0, "City Hospital", "Khan", "");
        OrderRequestsFragment f = openHealthRecords();
        RecyclerView list = tab(f, 0);
        rowOption(row(list, 0), R.id.btnCancelOrder);
        // The empty-state text appearing marks the delete as handled; the same adapter must then
        // hold zero rows.
        AppRun.waitUntil(() -> page(f, 0).getView().findViewById(R.id.tv_no_orders).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, records(selfId(), 0).length());
    }

    /** A prescription's "Purchase" sends a text order holding its notes and photos. */
    @Test
    public void orderPrescription() {
        String image = AppRun.server().base() + "img/rx.png";
        addRecord(selfId(), 0, "City Hospital", "Khan", "Amoxicillin 500mg", image);
        // An address is saved first so the order screen has one to choose.
        TextOrderJobsTest.saveAddress();
        OrderRequestsFragment f = openHealthRecords();
        row(tab(f, 0), 0).findViewById(R.id.purchase).performClick();
        // Purchase opens a text order with the notes as its text and the record's photos attached.
        TextOrderActivity order = AppRun.next(f.getActivity(), TextOrderActivity.class);
        assertEquals("Amoxicillin 500mg", text(order.getWindow().getDecorView(), R.id.etOrderText));
        RecyclerView photos = order.findViewById(R.id.rv);
        assertEquals(1, photos.getAdapter().getItemCount());
        TextOrderJobsTest.chooseAddress(order);
        order.findViewById(R.id.tvDone).performClick();
        AppRun.waitUntil(order::isFinishing);
        JSONObject sent = TextOrderJobsTest.requests().optJSONObject(0);
        assertEquals("Amoxicillin 500mg", sent.optString("order_text"));
        // The order uses the key "images_list", while records use "image_list".
        assertEquals(image, sent.optJSONArray("images_list").optString(0));
    }

    /** Opens the family member list from the top bar's avatar on the health record screen. */
    static Object[] openProfiles(OrderRequestsFragment f) {
        StoreActivity store = (StoreActivity) f.getActivity();
        // iv_search serves as the profile avatar on this screen and must be visible to be tapped.
        assertEquals(View.VISIBLE, store.iv_search.getVisibility());
        store.iv_search.performClick();
        Object[] next = nextWithIntent(store, HealthProfileListActivity.class);
        RecyclerView list = ((Activity) next[0]).findViewById(R.id.rv_profile_list);
        AppRun.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(0) != null);
        return next;
    }

    /**
     * The added profile's id is taken from the last listed entry, which assumes new profiles are
     * listed last.
     */
    static int addProfile(String first, String relation) {
        call("add_health_profile", "first_name", first, "last_name", "Raza", "dob", "3/4/2015", "relation", relation,
                "phone_number", "", "image", "");
        JSONArray all = profiles();
        return all.optJSONObject(all.length() - 1).optInt("id");
    }

    /** Choosing a family member shows that member's records and avatar. */
    @Test
    public void chooseProfile() {
        int sara = addProfile("Sara", "Child");
        addRecord(sara, 0, "Children's Clinic", "Noor", "");
        addRecord(selfId(), 0, "City Hospital", "Khan", "");
        OrderRequestsFragment f = openHealthRecords();
        // The first load shows the self profile's record, not the child's.
        assertEquals("Hospital: City Hospital", text(row(tab(f, 0), 0), R.id.tv_hospital_name));

        Object[] next = openProfiles(f);
        HealthProfileListActivity profiles = (HealthProfileListActivity) next[0];
        RecyclerView list = profiles.findViewById(R.id.rv_profile_list);
        // Two rows: the self profile at position 0 and the new member at 1.
        assertEquals(2, list.getAdapter().getItemCount());
        View saraRow = row(list, 1);
        assertEquals("Sara Raza", text(saraRow, R.id.tv_name));
        assertEquals("Child", text(saraRow, R.id.tv_relation));
        saraRow.performClick();
        returnResult(profiles, f.getActivity(), (Intent) next[1]);

        AppRun.waitUntil(() -> text(row(tab(f, 0), 0), R.id.tv_hospital_name).equals("Hospital: Children's Clinic"));
        // The page's profile id changes to the chosen member, not only its rows.
        assertEquals(sara, page(f, 0).getHealthProfileId());
    }

    /** A new family member with a photo, listed at once and kept by the server with its picture. */
    @Test
    public void addProfileWithPhoto() {
        OrderRequestsFragment f = openHealthRecords();
        HealthProfileListActivity profiles = (HealthProfileListActivity) openProfiles(f)[0];
        profiles.findViewById(R.id.add_profile).performClick();
        Object[] next = nextWithIntent(profiles, AddHealthProfileActivity.class);
        AddHealthProfileActivity add = (AddHealthProfileActivity) next[0];
        type(add, R.id.et_first_name, "Omar");
        type(add, R.id.et_last_name, "Raza");
        pickDate(add, R.id.et_DOB, 1950, 6, 9);
        ((android.widget.Spinner) add.findViewById(R.id.relationspin)).setSelection(1);
        String relation = ((android.widget.Spinner) add.findViewById(R.id.relationspin)).getSelectedItem().toString();
        cropPhoto(add, R.id.iv_change, photo(Color.BLUE));
        // Done is pressed only once the progress bar is hidden, after the photo has been handled.
        AppRun.waitUntil(() -> add.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        add.findViewById(R.id.done).performClick();
        returnResult(add, profiles, (Intent) next[1]);

        RecyclerView list = profiles.findViewById(R.id.rv_profile_list);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Omar Raza", text(row(list, 1), R.id.tv_name));
        JSONObject omar = profiles().optJSONObject(1);
        // Month 6 in the picker is July, saved as "7/9/1950".
        assertEquals("7/9/1950", omar.optString("dob"));
        assertEquals(relation, omar.optString("relation"));
        assertTrue(omar.optString("image").startsWith(AppRun.server().base() + "files/"));
        // A JPEG is expected at the URL even though photo() supplied PNG bytes.
        assertEquals("image/jpeg", served(omar.optString("image")));
    }

    /** A family member edited from the row's options. */
    @Test
    public void editProfile() {
        addProfile("Sara", "Child");
        OrderRequestsFragment f = openHealthRecords();
        HealthProfileListActivity profiles = (HealthProfileListActivity) openProfiles(f)[0];
        RecyclerView list = profiles.findViewById(R.id.rv_profile_list);
        // Row 1 is the added member; row 0 is the self profile.
        rowOption(row(list, 1), R.id.btnCallBusiness);
        Object[] next = nextWithIntent(profiles, AddHealthProfileActivity.class);
        AddHealthProfileActivity edit = (AddHealthProfileActivity) next[0];
        assertEquals("Sara", text(edit.getWindow().getDecorView(), R.id.et_first_name));
        assertEquals("Child", ((android.widget.Spinner) edit.findViewById(R.id.relationspin)).getSelectedItem().toString());
        type(edit, R.id.et_first_name, "Sarah");
        edit.findViewById(R.id.done).performClick();
        returnResult(edit, profiles, (Intent) next[1]);

        // Polls until the rebuilt list has bound row 1 with the new name.
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null
                && text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_name).equals("Sarah Raza"));
        assertEquals("Sarah", profiles().optJSONObject(1).optString("first_name"));
        assertEquals("Child", profiles().optJSONObject(1).optString("relation"));
    }

    /** Deleting the chosen family member removes it and falls back to the user's own profile. */
    @Test
    public void deleteProfile() {
        int sara = addProfile("Sara", "Child");
        // The member is made the selected profile before the screen opens, so deleting it tests
        // the fall back to self.
        co.cyrevex.delivery.Utils.Util.saveSelectedHealthProfile(sara, "", new Prefs(RuntimeEnvironment.getApplication()));
        OrderRequestsFragment f = openHealthRecords();
        HealthProfileListActivity profiles = (HealthProfileListActivity) openProfiles(f)[0];
        RecyclerView list = profiles.findViewById(R.id.rv_profile_list);
        rowOption(row(list, 1), R.id.btnCancelOrder);

        AppRun.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        assertEquals(1, profiles().length());
        // After the delete, the records page uses selfId() again.
        assertEquals(selfId(), page(f, 0).getHealthProfileId());
    }
}
