/*
 * Checks three address rules against the running BackendServer: an emptied address line blocks
 * saving, a custom place label is refused when it repeats a built-in label or is blank, and an
 * address in another city is not taken as the selected one. setUp starts the shared server, drops
 * Util's cached address list, signs in a fresh phone number and stores a selected city in the
 * preferences. Each test then drives the screens with clicks and AppRun waits. It checks the
 * outcome both in the views and in what the server returns for the token.
 */
package co.cyrevex.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import co.cyrevex.delivery.Utils.Util;

/** The rules the address jobs rest on: empty fields, labels, addresses outside the service area. */
@RunWith(RobolectricTestRunner.class)
public class AddressRulesTest {

    private String token;

    @Before
    public void setUp() {
        AppRun.server();
        // Util.addressArrayList is static, so it would carry the previous test's addresses into
        // this one; clearing it makes the screens load the list for the new user.
        Util.addressArrayList = null;
        // A new phone number each time gives each test its own user on the shared server, so the
        // address counts below start at zero.
        token = AddressJobsTest.signIn(AddressJobsTest.newPhone());
        AddressJobsTest.prefs().edit().putInt("selected_id", 1).putString("selected_city", "Lahore").commit();
    }

    /**
     * Opens My Addresses expecting zero rows, taps the add button and returns the address form
     * that screen starts, so it suits only a user with no saved addresses.
     */
    private static AddressActivity newAddress(StoreActivity store) {
        AddressJobsTest.myAddresses(store, 0);
        store.findViewById(R.id.ivAdd).performClick();
        return AppRun.next(store, AddressActivity.class);
    }

    @Test
    public void emptyAddressLineIsNotSaved() {
        AddressActivity add = newAddress(AddressJobsTest.store());
        AddressJobsTest.pickPlace(add, "Gulberg");
        EditText search = add.findViewById(R.id.et_search_place);
        search.setText("");
        add.findViewById(R.id.tvDoneAddressLbl).performClick();
        // A condition that is already true still runs the main looper once at the end of
        // waitUntil, so the click's posted work has run before the checks.
        AppRun.waitUntil(() -> true);
        assertEquals(add.getString(R.string.area_header), search.getError().toString());
        assertFalse(add.isFinishing());
        // The server is asked directly, so the test proves nothing was sent, not only that the
        // form stayed open.
        assertEquals(0, AddressJobsTest.addresses(token).getAsJsonArray("address_dictionary").size());
    }

    @Test
    public void customLabelMustDifferFromHomeAndWorkAndNotBeBlank() {
        AddressActivity add = newAddress(AddressJobsTest.store());
        AddressJobsTest.pickPlace(add, "Gulberg");
        add.findViewById(R.id.layoutPlaceLabel).performClick();
        SetLabelActivity label = AppRun.next(add, SetLabelActivity.class);
        EditText custom = label.findViewById(R.id.etPlaceLabelCustom);

        // Three attempts on one field, in order: a built-in label name, which raises a refusal
        // dialog that must be dismissed before the next try, then blanks only, then a name with
        // spaces around it.
        custom.setText("home");
        custom.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertFalse(label.isFinishing());
        refused.dismiss();

        custom.setText("   ");
        custom.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(label.isFinishing());

        custom.setText(" Gym ");
        custom.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AddressJobsTest.returnResult(add, label);
        // The spaces around the name are trimmed: both the form's label and the saved place_label
        // read "Gym".
        assertEquals("Gym", ((TextView) add.findViewById(R.id.tvPlaceLabel)).getText().toString());
        add.findViewById(R.id.tvDoneAddressLbl).performClick();
        // Waiting for the form to finish makes sure the save call has completed before the
        // server's list is read.
        AppRun.waitUntil(add::isFinishing);
        assertEquals("Gym", AddressJobsTest.addresses(token).getAsJsonArray("address_dictionary")
                .get(0).getAsJsonObject().get("place_label").getAsString());
    }

    @Test
    public void addressOutsideTheServiceAreaIsNotUsed() {
        // Saved straight on the server with Islamabad coordinates while the selected city is
        // Lahore, so the store's list shows one row that lies outside the selected area.
        AddressJobsTest.saveAddress(token, "Faisal Avenue", "Islamabad", 33.73, 73.04, "Home");
        StoreActivity store = AddressJobsTest.store();
        RecyclerView rows = AddressJobsTest.myAddresses(store, 1);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the row opens the city dialog instead of selecting the address; the checks then
        // confirm that selected_city is unchanged and that selected_home_address is still unset,
        // with -1 being the default passed to getInt.
        AppRun.waitUntil(() -> store.mCustomDialogues.cityDialog.isShowing());
        TextView message = store.mCustomDialogues.cityDialog.findViewById(R.id.error_message);
        assertTrue(message.getText().toString().contains("Islamabad"));
        assertEquals("Lahore", AddressJobsTest.prefs().getString("selected_city", ""));
        assertEquals(-1, AddressJobsTest.prefs().getInt("selected_home_address", -1));
    }
}
