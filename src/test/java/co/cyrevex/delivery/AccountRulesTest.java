/*
 * Robolectric tests that drive the account screens against the HTTP server that AppRun starts, and
 * check the paths where input is refused or a session ends: a wrong sign-in code, missing
 * registration fields, bad profile edits, an expired token, a cancelled picture crop, a wrong
 * e-mail code and an address outside the service areas. existingAccount and post create a second
 * account over plain HTTP, so the app under test meets a number that is already registered. The
 * screen-walking helpers (phoneStep, store, register, openProfile, prefs, result) come from
 * AccountJobsTest. Outcomes are read from shared preferences, toasts, field errors and the
 * server's table of pending codes.
 */
package co.cyrevex.delivery;

import static co.cyrevex.delivery.AccountJobsTest.closed;
import static co.cyrevex.delivery.AccountJobsTest.inLahore;
import static co.cyrevex.delivery.AccountJobsTest.newPhone;
import static co.cyrevex.delivery.AccountJobsTest.openProfile;
import static co.cyrevex.delivery.AccountJobsTest.phoneStep;
import static co.cyrevex.delivery.AccountJobsTest.pickDate;
import static co.cyrevex.delivery.AccountJobsTest.prefs;
import static co.cyrevex.delivery.AccountJobsTest.register;
import static co.cyrevex.delivery.AccountJobsTest.result;
import static co.cyrevex.delivery.AccountJobsTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrevex.pinlinecodeedittext.PinLineEditText;

import net.rimoto.intlphoneinput.IntlPhoneInput;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The rules and error paths the account jobs rest on: codes, required fields, e-mail, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * Runs before every test so the server is up before any screen sends a request.
     */
    @Before
    public void setUp() {
        AppRun.server();
        // Registers FirebaseInitProvider with Robolectric so Firebase is initialised before any
        // activity is built, as a device does at app start.
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class);
    }

    /** Another user's account, made at the stand-in as the app would make it. */
    static void existingAccount(String phone) throws Exception {
        // The login call makes the server issue a code for the number, and validate_phone then
        // spends that code with register_new set, creating the account with names, birth date and
        // gender.
        post("login", new JSONObject().put("phone_number", phone));
        post("validate_phone", new JSONObject().put("phone_number", phone).put("verification_code", AppRun.server().codeFor(phone))
                .put("register_new", true).put("first_name", "Omar").put("last_name", "Ali").put("date_of_birth", "1/2/1980").put("gender", "0"));
    }

    /**
     * Sends the body as JSON; setDoOutput alone turns HttpURLConnection's default GET into a POST,
     * and getInputStream throws on an error status, so a refused call fails the test.
     */
    static JSONObject post(String endpoint, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(AppRun.server().base() + "client/" + endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void signInRejectsAWrongCodeThenTakesTheRightOne() throws Exception {
        // A fresh number registered by the other account makes the app treat this phone as a
        // returning user.
        String phone = newPhone();
        existingAccount(phone);
        inLahore();
        VerificationActivity v = phoneStep(store(), phone);
        // The header proves the sign-in branch was chosen rather than registration.
        assertEquals("Sign In", ((TextView) v.findViewById(R.id.tv_header)).getText().toString());
        PinLineEditText pin = v.findViewById(R.id.pinCode);
        String code = AppRun.server().codeFor(phone);
        // Picks a code sure to differ from the real one: "1111" when the server's code is "0000",
        // otherwise "0000".
        pin.setText(code.equals("0000") ? "1111" : "0000");
        AppRun.waitUntil(() -> "Invalid Code".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code empties the pin field so the user can type again, and no session is
        // stored.
        assertEquals("", pin.getText().toString());
        assertFalse(prefs().getBoolean("islogin", false));
        assertFalse(v.isFinishing());

        // The same screen then takes the right code, finishes and stores the profile the server
        // returned.
        pin.setText(code);
        AppRun.waitUntil(v::isFinishing);
        assertTrue(prefs().getBoolean("islogin", false));
        assertEquals("Omar", prefs().getString("first_name", ""));
    }

    @Test
    public void registrationNeedsNamesBirthDateAndAGender() {
        // Sign-up order is checked field by field: each tap on next stops at the first empty field
        // and sends nothing.
        inLahore();
        String phone = newPhone();
        VerificationActivity v = phoneStep(store(), phone);
        EditText first = v.findViewById(R.id.et_first_name);
        ((PinLineEditText) v.findViewById(R.id.pinCode)).setText(AppRun.server().codeFor(phone));
        assertEquals("Please Enter First Name", String.valueOf(first.getError()));

        first.setText("Zara");
        v.findViewById(R.id.iv_next).performClick();
        assertEquals("Please Enter Last Name", String.valueOf(((EditText) v.findViewById(R.id.et_last_name)).getError()));

        ((EditText) v.findViewById(R.id.et_last_name)).setText("Malik");
        v.findViewById(R.id.iv_next).performClick();
        assertEquals("Please Select Date of Birth", String.valueOf(((EditText) v.findViewById(R.id.et_DOB)).getError()));

        v.findViewById(R.id.et_DOB).requestFocus();
        // the youngest allowed birth date is the end of the year thirteen years back
        java.util.Calendar max = java.util.Calendar.getInstance();
        int year = max.get(java.util.Calendar.YEAR);
        // The picker's maximum is read back; in a run during year Y it must fall in December of Y
        // − 13.
        max.setTimeInMillis(((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMaxDate());
        assertEquals(year - 13, max.get(java.util.Calendar.YEAR));
        assertEquals(java.util.Calendar.DECEMBER, max.get(java.util.Calendar.MONTH));
        // Months are zero-based, so 0 is January.
        pickDate(1995, 0, 9);
        v.findViewById(R.id.iv_next).performClick();
        // With every text field filled, a missing gender still shows its error icon.
        assertEquals(View.VISIBLE, v.findViewById(R.id.iv_gender_error).getVisibility());
        // nothing was sent: the code is still unused and nobody is signed in
        assertNotNull(AppRun.server().codeFor(phone));
        assertFalse(prefs().getBoolean("islogin", false));
        assertFalse(v.isFinishing());
    }

    @Test
    public void profileEditsRejectEmptyNameInvalidEmailAndAnotherUsersNumber() throws Exception {
        // This number belongs to the other account and is used later as the conflicting phone.
        String taken = newPhone();
        existingAccount(taken);
        inLahore();
        StoreActivity store = store();
        register(store);
        openProfile(store);

        // Focusing a profile field opens UpdateProfileActivity for that field instead of editing
        // in place.
        store.findViewById(R.id.et_full_name).requestFocus();
        UpdateProfileActivity name = AppRun.next(store, UpdateProfileActivity.class);
        ((EditText) name.findViewById(R.id.et_update_first_name)).setText("  ");
        name.findViewById(R.id.tv_done).performClick();
        assertEquals("Enter First Name", String.valueOf(((EditText) name.findViewById(R.id.et_update_first_name)).getError()));
        assertFalse(name.isFinishing());
        // The rejected editor is closed by hand and its result handed back so the next field can
        // be opened from the same store screen.
        name.finish();
        result(store, name);

        store.findViewById(R.id.et_email).requestFocus();
        UpdateProfileActivity email = AppRun.next(store, UpdateProfileActivity.class);
        ((EditText) email.findViewById(R.id.et_update_email)).setText("ayesha.example.com");
        email.findViewById(R.id.tv_done).performClick();
        assertEquals(View.VISIBLE, email.findViewById(R.id.tv_update_emailWarning).getVisibility());
        // No code exists for the malformed address, which shows the check happened before any
        // request.
        assertNull(AppRun.server().codeFor("ayesha.example.com"));
        assertFalse(email.isFinishing());
        email.finish();
        result(store, email);

        ((android.view.ViewGroup) store.findViewById(R.id.et_phone_number)).getChildAt(0).requestFocus();
        UpdateProfileActivity number = AppRun.next(store, UpdateProfileActivity.class);
        ((IntlPhoneInput) number.findViewById(R.id.et_update_phone)).setRawText(taken.substring(3));
        number.findViewById(R.id.tv_done).performClick();
        TextView warning = number.findViewById(R.id.tv_update_phoneWarning);
        // The warning appears only after the server answers, hence the wait.
        AppRun.waitUntil(() -> warning.getVisibility() == View.VISIBLE);
        assertEquals("*Another user is registered with this number", warning.getText().toString());
        assertFalse(number.isFinishing());
        // The server profile keeps the first name from registration, so no rejected edit was
        // saved.
        assertEquals("Ayesha", AccountJobsTest.serverProfile().optString("first_name"));
    }

    @Test
    public void expiredSessionSignsOutAndStartsAgainAsGuest() {
        inLahore();
        StoreActivity store = store();
        register(store);
        // A saved location lets the test show which preferences survive the sign-out.
        prefs().edit().putString("latitude", "31.52").commit();
        // Every token the server issued stops working, including the one the app holds.
        AppRun.server().endSessions();
        // any call with the old token, here the profile refresh of the drawer
        store.findViewById(R.id.iv_drawer).performClick();
        // The sign-out ends by starting IntermediateActivity, the guest start, so the test waits
        // for that intent.
        AppRun.waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return i != null && IntermediateActivity.class.getName().equals(i.getComponent().getClassName());
        });
        // The login flag and token are cleared while the location stays, so the guest keeps the
        // delivery area.
        assertFalse(prefs().getBoolean("islogin", false));
        assertEquals("", prefs().getString("auth_token", ""));
        assertEquals("31.52", prefs().getString("latitude", ""));
    }

    @Test
    public void pictureNeedsTheCameraAndACancelledCropChangesNothing() {
        inLahore();
        StoreActivity store = store();
        register(store);
        openProfile(store);
        // The first tap happens before the camera permission is granted.
        store.findViewById(R.id.profile_img).performClick();
        // without the camera permission it is asked for (the last screen started), and the cropper waits for the next tap
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(store).getNextStartedActivityForResult().intent.getAction());

        // Once the permission is granted, the same tap opens the cropper directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        store.findViewById(R.id.profile_img).performClick();
        Intent crop = shadowOf(store).getNextStartedActivityForResult().intent;
        assertEquals(com.canhub.cropper.CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // A cancelled crop returns RESULT_CANCELED with no data.
        shadowOf(store).receiveResult(crop, android.app.Activity.RESULT_CANCELED, null);
        // Idling the main looper runs the result handler before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Neither the stored image URL nor the server's copy changed.
        assertEquals("", prefs().getString("img_url", ""));
        assertEquals("", AccountJobsTest.serverProfile().optString("img_url"));
    }

    @Test
    public void emailChangeRejectsAWrongCode() {
        inLahore();
        StoreActivity store = store();
        String phone = register(store);
        openProfile(store);
        store.findViewById(R.id.et_email).requestFocus();
        UpdateProfileActivity upd = AppRun.next(store, UpdateProfileActivity.class);
        // The address is built from the phone without its first character, so each run asks for a
        // new e-mail.
        String email = "w" + phone.substring(1) + "@example.com";
        ((EditText) upd.findViewById(R.id.et_update_email)).setText(email);
        upd.findViewById(R.id.tv_done).performClick();
        // The server must have issued a code and the dialog must be visible before digits are
        // typed.
        AppRun.waitUntil(() -> AppRun.server().codeFor(email) != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // only the tick confirms a code: the phone-only "Verify" link is not offered
        assertEquals(View.GONE, d.findViewById(R.id.tv_verify).getVisibility());
        PinLineEditText pin = d.findViewById(R.id.dialogue_pinCode);
        // Two digits are refused on the device with a toast; no request is sent.
        pin.setText("12");
        d.findViewById(R.id.done_change_number).performClick();
        assertEquals("Please enter 4 digit code", ShadowToast.getTextOfLatestToast());
        String code = AppRun.server().codeFor(email);
        // Same trick as for sign-in: a four-digit code sure to be wrong.
        pin.setText(code.equals("0000") ? "1111" : "0000");
        d.findViewById(R.id.done_change_number).performClick();
        AppRun.waitUntil(() -> "Invalid code".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog stays open after a server refusal so the user can retry, and the e-mail on
        // the server remains empty.
        assertTrue(d.isShowing());
        assertFalse(upd.isFinishing());
        assertEquals("", AccountJobsTest.serverProfile().optString("email"));
    }

    @Test
    public void anAddressOutsideTheServiceAreasLeadsToTheCityList() {
        // The first launch gets an address in a city outside the service areas, so the city dialog
        // opens instead of a store.
        CategorySelectionActivity home = AccountJobsTest.firstLaunchWithAddress("Faisal Mosque");
        android.app.Dialog cityDialog = home.customDialogues.cityDialog;
        assertTrue(cityDialog.isShowing());
        assertEquals("We are not delivering there yet!", ((TextView) cityDialog.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) cityDialog.findViewById(R.id.error_message)).getText().toString().contains("Islamabad"));
        // A selected_id of -1 means no service area has been chosen yet.
        assertEquals(-1, prefs().getInt("selected_id", -1));

        TextView cities = cityDialog.findViewById(R.id.shop_now);
        assertEquals("Cities We Operate In", cities.getText().toString());
        cities.performClick();
        ServiceAreasActivity areas = AppRun.next(home, ServiceAreasActivity.class);
        androidx.recyclerview.widget.RecyclerView list = areas.findViewById(R.id.cities);
        AppRun.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The list holds two service cities before any filter.
        assertEquals(2, list.getAdapter().getItemCount());
        // a typed zip narrows the list to the city that serves it
        EditText zip = areas.findViewById(R.id.et_zip);
        // The zip is applied on the keyboard's done action, not while typing.
        zip.setText("54000");
        zip.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        AppRun.waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        // Tapping the one remaining city returns it as the screen's result.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_rl).performClick();
        result(home, areas);
        assertEquals("Lahore", prefs().getString("selected_city", ""));
        // Lahore is stored as area 1, and the dialog closes once an area is set.
        assertEquals(1, prefs().getInt("selected_id", -1));
        assertFalse(cityDialog.isShowing());
    }
}
