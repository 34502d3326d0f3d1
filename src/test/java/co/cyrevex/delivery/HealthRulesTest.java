/*
 * Checks the rules beneath the health screens: validation toasts in order, the camera permission
 * request, a cancelled crop adding nothing, the undeletable "self" profile, empty lists and
 * refresh, and profiles following a server URL kept in prefs. It reuses HealthJobsTest's static
 * helpers and token through a static import, so setUp must assign that token before any call().
 * Activities are built straight from Intents where the navigation path is not under test. tearDown
 * puts the static server URL back after every test.
 */
package co.cyrevex.delivery;

import static co.cyrevex.delivery.HealthJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.cyrevex.delivery.Fragments.OrderRequestsFragment;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import server.BackendServer;

/** The rules the health jobs rest on: required fields, the protected "self" profile, the empty list. */
@RunWith(RobolectricTestRunner.class)
public class HealthRulesTest {

    @Before
    public void setUp() {
        AppRun.server();
        // This assigns HealthJobsTest.token, which the shared call() uses.
        token = signIn();
    }

    /** The app keeps the selected server in a static field; later tests use the stand-in again. */
    @After
    public void tearDown() {
        // SERVER_URL is static and outlives a test, so it is set back to LIVE_SERVER_URL after
        // each one.
        Constants.SERVER_URL = Constants.LIVE_SERVER_URL;
    }

    /** Name and date of a record, names and birth date of a profile; the camera is asked for; a cancelled crop adds nothing. */
    @Test
    public void requiredFieldsAndCancelledPhoto() {
        // Built straight with "type" 0 (prescription), skipping the store screen.
        AddRecordActivity record = Robolectric.buildActivity(AddRecordActivity.class, new Intent().putExtra("type", 0)).setup().get();
        record.findViewById(R.id.done).performClick();
        // Validation stops at the first missing field: name before date.
        assertEquals("Hospital name is required", ShadowToast.getTextOfLatestToast());
        type(record, R.id.et_first_name, "City Hospital");
        record.findViewById(R.id.done).performClick();
        assertEquals("Date is required", ShadowToast.getTextOfLatestToast());
        // No camera grant has been made here, so this click asks for the permission.
        record.findViewById(R.id.ivBtnAddPhotos).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(record).getLastRequestedPermission().requestedPermissions[0]);
        // After the permission request is consumed nothing else has started, so the cropper waits
        // for the grant.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(record).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(record).getNextStartedActivityForResult());
        // cropPhoto grants the camera and then cancels, which must leave the photo list empty.
        cropPhoto(record, R.id.ivBtnAddPhotos, null);
        assertEquals(0, ((RecyclerView) record.findViewById(R.id.rv)).getAdapter().getItemCount());
        AddRecordActivity report = Robolectric.buildActivity(AddRecordActivity.class, new Intent().putExtra("type", 1)).setup().get();
        report.findViewById(R.id.done).performClick();
        // Type 1 changes the required-field message to "Lab name".
        assertEquals("Lab name is required", ShadowToast.getTextOfLatestToast());
        // None of the failed Done presses saved a record.
        assertEquals(0, records(selfId(), 0).length() + records(selfId(), 1).length());

        AddHealthProfileActivity profile = Robolectric.buildActivity(AddHealthProfileActivity.class).setup().get();
        profile.findViewById(R.id.done).performClick();
        assertEquals("First Name is required", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.et_first_name, "Omar");
        profile.findViewById(R.id.done).performClick();
        assertEquals("Last Name is required", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.et_last_name, "Raza");
        profile.findViewById(R.id.done).performClick();
        assertEquals("DOB is required", ShadowToast.getTextOfLatestToast());
        cropPhoto(profile, R.id.iv_change, null);
        // A cancelled crop leaves the screen open, and no profile beyond self is saved.
        assertTrue(!profile.isFinishing());
        assertEquals(1, profiles().length());
    }

    /** The user's own profile offers no delete, refuses one anyway, and keeps "self" when edited. */
    @Test
    public void selfProfileIsProtected() {
        OrderRequestsFragment f = openHealthRecords();
        HealthProfileListActivity profiles = (HealthProfileListActivity) openProfiles(f)[0];
        RecyclerView list = profiles.findViewById(R.id.rv_profile_list);
        row(list, 0).findViewById(R.id.options_menu).performClick();
        View delete = ShadowDialog.getLatestDialog().findViewById(R.id.btnCancelOrder);
        // Delete is hidden for row 0 but still clicked, to show the code also refuses it with a
        // toast.
        assertEquals(View.GONE, delete.getVisibility());
        delete.performClick();
        assertEquals("Default profile cannot be delete", ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.options_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCallBusiness).performClick();
        Object[] next = nextWithIntent(profiles, AddHealthProfileActivity.class);
        AddHealthProfileActivity edit = (AddHealthProfileActivity) next[0];
        assertEquals(View.GONE, edit.findViewById(R.id.rl_lname).getVisibility());
        type(edit, R.id.et_first_name, "Alia");
        edit.findViewById(R.id.done).performClick();
        returnResult(edit, profiles, (Intent) next[1]);
        JSONObject self = profiles().optJSONObject(0);
        assertEquals("Alia", self.optString("first_name"));
        // The relation stays "self" after an edit, and a single profile shows it was updated
        // rather than added.
        assertEquals("self", self.optString("relation"));
        assertEquals(1, profiles().length());
    }

    /** No records: both tabs say so; a refresh after the last record went shows no stale row. */
    @Test
    public void emptyListsAndRefreshToEmpty() throws Exception {
        OrderRequestsFragment f = openHealthRecords();
        for (int type = 0; type < 2; type++) {
            RecyclerView rv = tab(f, type);
            assertEquals(0, rv.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, page(f, type).getView().findViewById(R.id.tv_no_orders).getVisibility());
        }

        // Added on the server after both lists loaded, so only a refresh can show it.
        JSONObject added = addRecord(selfId(), 1, "Lab One", "", "");
        assertTrue(added.optBoolean("success"));
        SwipeRefreshLayout swipe = page(f, 1).getView().findViewById(R.id.swipe_refresh);
        refresh(swipe);
        RecyclerView reports = tab(f, 1);
        // getChildCount counts laid-out rows, so zero after the second refresh means no stale row
        // is still drawn.
        AppRun.waitUntil(() -> reports.getChildCount() == 1);
        call("delete_health_record", "profile_id", selfId(), "health_record_id", records(selfId(), 1).optJSONObject(0).optInt("id"));
        refresh(swipe);
        AppRun.waitUntil(() -> !swipe.isRefreshing());
        assertEquals(View.VISIBLE, page(f, 1).getView().findViewById(R.id.tv_no_orders).getVisibility());
        assertEquals(0, reports.getChildCount());
    }

    /** A pull-to-refresh gesture, as the user's pull would end it. */
    private static void refresh(SwipeRefreshLayout swipe) throws Exception {
        // The listener has no public getter, so it is read from the private field; if a library
        // release renames it, getDeclaredField throws and the test fails.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting refreshing before calling the listener matches the order a pull gesture
        // produces.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** With another server selected, profiles come from it, as the rest of the app's calls do. */
    @Test
    public void profilesComeFromTheSelectedServer() {
        // A second server, separate from the one AppRun.server() returns, with its own accounts.
        BackendServer other = BackendServer.start(0);
        try {
            String phone = "+15559999";
            callAt(other.base(), null, "send_verification_code", "phone_number", phone);
            JSONObject reply = callAt(other.base(), null, "register", "phone_number", phone,
                    "verification_code", other.codeFor(phone), "first_name", "Zed", "last_name", "Khan");
            Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
            // Stored with the "client/" suffix, the same path callAt builds, so the app sends its
            // calls to this server.
            prefs.setValue("server_url", other.base() + "client/");
            prefs.setValue("auth_token", reply.optString("auth_token"));
            HealthProfileListActivity profiles = Robolectric.buildActivity(HealthProfileListActivity.class).setup().get();
            RecyclerView list = profiles.findViewById(R.id.rv_profile_list);
            // Row 0 shows the name registered on the other server.
            assertEquals("Zed Khan", text(row(list, 0), R.id.tv_name));
        } finally {
            // Stopped in finally, so a failed assert still shuts the server down.
            other.stop();
        }
    }
}
