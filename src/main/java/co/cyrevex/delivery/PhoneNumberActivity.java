/*
 * Collects a phone number, checks it and sends it to the login endpoint through LoginTask. The
 * task's LoginResultInterface callback decides the next step. When an SMS was sent, it opens
 * VerificationActivity with the number and whether an account exists, then finishes this screen. A
 * hidden entry typed in place of a number opens AvailableServersActivity instead. onActivityResult
 * then switches the app's server URL to the one picked there, both in memory and in Prefs.
 */
package co.cyrevex.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import net.rimoto.intlphoneinput.IntlPhoneInput;

import co.cyrevex.delivery.Interfaces.LoginResultInterface;
import co.cyrevex.delivery.Tasks.LoginTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.ActivationModel;

/**
 * Phone entry screen of the sign-in: asks the server to send a login code to the number and opens
 * VerificationActivity, which signs in a known number or registers a new one.
 */
public class PhoneNumberActivity extends AppCompatActivity {

    /** Server picked in the server list (ServerAdapter); the app's own URL when none was picked. */
    public static String SELECTED_URL = null;

    /** rest_error_code of a login reply whose number has no account yet. */
    private static final int USER_DOES_NOT_EXIST = 11;
    /**
     * Request code for the server list, matched in onActivityResult.
     */
    private static final int RC_AVAILABLE_SERVERS = 21;

    private IntlPhoneInput et_phone_number;
    private Button btn_next;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_number);

        et_phone_number = findViewById(R.id.et_phone_number);
        progressBar = findViewById(R.id.progressBar);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNext();
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void onClickNext() {
        // The hidden entry typed as the number opens the server list (developers only).
        if (Constants.HIDDEN_FEATURE_CHANGE_SERVER.equals(et_phone_number.getRawText().trim())) {
            startActivityForResult(new Intent(this, AvailableServersActivity.class), RC_AVAILABLE_SERVERS);
            return;
        }
        if (!et_phone_number.isValid()) {
            Toast.makeText(this, getString(R.string.string_invalid_phone_number), Toast.LENGTH_SHORT).show();
            return;
        }
        // No request is made while offline, and the button stays enabled.
        if (!Util.checkInternetConnection(this)) {
            Toast.makeText(this, Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
            return;
        }
        // Both forms are captured before the task starts. The raw number goes to the server and to
        // VerificationActivity, and the formatted one is passed on only as formatted_phone.
        final String number = et_phone_number.getNumber();
        final String formatted = et_phone_number.getFormattedNumber();
        // The button stays disabled until the callback runs, so a second tap cannot start a second
        // login request.
        Util.setEnabled(btn_next, false);
        progressBar.setVisibility(View.VISIBLE);
        new LoginTask(new LoginResultInterface() {
            @Override
            public void isNumberExist(ActivationModel activationModel) {
                Util.setEnabled(btn_next, true);
                progressBar.setVisibility(View.GONE);
                // A failed call (null) and a reply with no SMS sent both stop here. The server's
                // error message is shown when it is non-empty; otherwise the generic message is.
                if (activationModel == null || !activationModel.isSms_sent()) {
                    String msg = activationModel != null && activationModel.getErrorMsg() != null
                            && !activationModel.getErrorMsg().isEmpty() ? activationModel.getErrorMsg() : Constants.ERROR_MESSAGE;
                    Toast.makeText(PhoneNumberActivity.this, msg, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(PhoneNumberActivity.this, VerificationActivity.class);
                intent.putExtra("formatted_phone", formatted);
                intent.putExtra("phone_number", number);
                // Example: sms_sent true with error code 11 gives number_exist "no", and any other
                // code gives "yes".
                intent.putExtra("number_exist", activationModel.getError_code() == USER_DOES_NOT_EXIST ? "no" : "yes");
                startActivity(intent);
                // Finishing here means Back from the verification screen does not return to this
                // one.
                finish();
            }
        }).execute(Constants.SERVER_URL + "login", number, "login");
    }

    /** The server picked in the list is used from now on, and kept across starts and sign-outs. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_AVAILABLE_SERVERS && resultCode == RESULT_OK && data != null) {
            // SELECTED_URL, the stored pref and Constants.SERVER_URL are all set together. Request
            // URLs are built from Constants.SERVER_URL, so the next tap on Next already goes to
            // the new server.
            SELECTED_URL = data.getStringExtra("url");
            new Prefs(this).setValue(Constants.PREF_SERVER_URL, SELECTED_URL);
            Constants.SERVER_URL = SELECTED_URL;
            // Confirms the switch by showing the picked server's name.
            Toast.makeText(this, data.getStringExtra("server_name"), Toast.LENGTH_SHORT).show();
        }
    }
}
