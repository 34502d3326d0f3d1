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
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrevex.pinlinecodeedittext.PinLineEditText;

import net.rimoto.intlphoneinput.IntlPhoneInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.cyrevex.delivery.Utils.Constants;

/** Account jobs (A3, A5-A9, A11-A13, A18-A21), each reached the way a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static int phones = 0;

    @Before
    public void setUp() {
        AppRun.server();
        // what the platform does at start with the providers the manifest declares
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class);
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFSNAME, Context.MODE_PRIVATE);
    }

    /** A city already chosen on the first launch. */
    static void inLahore() {
        prefs().edit().putInt("selected_id", 1).putString("selected_city", "Lahore").putString("selected_state", "Lahore")
                .putString("selected_latitude", "31.5204").putString("selected_longitude", "74.3587").commit();
    }

    /** A fresh number with the +92 country code. */
    static String newPhone() {
        return "+92300" + String.format("%07d", (System.nanoTime() % 9000000) + (++phones));
    }

    /** From the launcher to the store screen of the first home tile. */
    static StoreActivity store() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        CategorySelectionActivity home = AppRun.next(splash, CategorySelectionActivity.class);
        RecyclerView tiles = home.findViewById(R.id.category_rv);
        AppRun.waitUntil(() -> tiles.findViewHolderForAdapterPosition(0) != null);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        return AppRun.next(home, StoreActivity.class);
    }

    /** Gives a finished screen's result back to the screen that started it for a result. */
    static void result(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** On the store screen as a guest: a login-gated drawer item, the phone, then the code (and sign-up form). */
    static VerificationActivity phoneStep(StoreActivity store, String phone) {
        store.findViewById(R.id.iv_drawer).performClick();
        store.findViewById(R.id.profilerl).performClick();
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
        v.findViewById(R.id.et_DOB).requestFocus();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 2, 5);
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        v.findViewById(R.id.rbtn_other).performClick();
        ((PinLineEditText) v.findViewById(R.id.pinCode)).setText(AppRun.server().codeFor(phone));
        AppRun.waitUntil(v::isFinishing);
        return phone;
    }

    @Test
    public void a5_registerWithPhoneAndCode_a6_profileShowsIt() {
        inLahore();
        StoreActivity store = store();
        String phone = register(store);
        assertTrue(prefs().getBoolean("islogin", false));
        assertEquals("Ayesha", prefs().getString("first_name", ""));
        assertEquals("3/5/1990", prefs().getString("dob", ""));

        // A6: the drawer's profile item now opens the profile, filled from the server
        store.findViewById(R.id.iv_drawer).performClick();
        store.findViewById(R.id.profilerl).performClick();
        AppRun.waitUntil(() -> ((EditText) store.findViewById(R.id.et_full_name)) != null
                && ((EditText) store.findViewById(R.id.et_full_name)).getText().toString().equals("Ayesha Khan"));
        assertEquals(phone.substring(3), ((IntlPhoneInput) store.findViewById(R.id.et_phone_number)).getRawText());
        assertTrue(((android.widget.RadioButton) store.findViewById(R.id.rbtn_other)).isChecked());
    }
}
