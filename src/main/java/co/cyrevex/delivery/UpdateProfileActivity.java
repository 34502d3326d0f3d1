/*
 * Edits a single profile field (name, email, gender, phone number, date of birth or delivery
 * address), chosen by the "field_name" intent extra. onCreate calls init, which builds every view,
 * dialog and callback and then reveals only the section for that field. Each Done action goes
 * through startUpdateProfile. For name, email, number and date of birth, it finishes without a
 * request when the value equals what Prefs holds; otherwise updateProfile validates the input and
 * starts a background task whose delegate writes the new value into Prefs and finishes with result
 * code 15. Phone and email changes add a second step: a code dialog with a 20-second resend timer,
 * whose PIN is sent for validation before the activity finishes. Address values arrive from
 * AddressActivity (request 20) and country codes from CountryListActivity (result 11), while the
 * static fields UPDATE_TYPE, field_tag, started_from and context carry state between callbacks.
 */
package co.cyrevex.delivery;

import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.cyrevex.delivery.Interfaces.EmailValidationInterface;
import co.cyrevex.delivery.Interfaces.LoginResultInterface;
import co.cyrevex.delivery.Interfaces.SendVerificationCodeInterface;
import co.cyrevex.delivery.Interfaces.UpdatePhoneNumberInterface;
import co.cyrevex.delivery.Interfaces.UpdateProfileInterface;
import co.cyrevex.delivery.Interfaces.VerifyPhoneNumberInterface;
import co.cyrevex.delivery.Tasks.LoginTask;
import co.cyrevex.delivery.Tasks.UpdateEmailTask;
import co.cyrevex.delivery.Tasks.UpdatePhoneNumberTask;
import co.cyrevex.delivery.Tasks.UpdateProfileTask;
import co.cyrevex.delivery.Tasks.VerifyPhoneNumberTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.ActivationModel;
import co.cyrevex.delivery.models.ValidationModel;

import com.cyrevex.pinlinecodeedittext.PinLineEditText;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.rimoto.intlphoneinput.Country;
import net.rimoto.intlphoneinput.IntlPhoneInput;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfileActivity extends AppCompatActivity {

    /**
     * Set from the "field_name" extra in onCreate; init uses it to pick the visible section and
     * startUpdateProfile switches on it. getStringExtra gives null for a missing extra, and the
     * equals calls in init would then throw, so callers must always supply it.
     */
    public static String field_tag = "";
    TextView tvDone, tv_update_address;
    /**
     * Holds the stored profile values: edits are compared against them to skip unchanged submits,
     * and success callbacks overwrite them.
     */
    Prefs prefs;
    /**
     * Callbacks handed to the background tasks; all are created in init before any task can start,
     * and each runs when its task reports back.
     */
    UpdateProfileInterface update_profile_delegate;
    LoginResultInterface loginResultInterface;
    VerifyPhoneNumberInterface verify_number_delegate;
    UpdatePhoneNumberInterface update_phone_number_delegate;
    LoginResultInterface delegate;
    SendVerificationCodeInterface resend_code_delegate;
    EmailValidationInterface email_delegate;
    /**
     * "update_email" while the request that sends a code to the new address is running,
     * "validate_email" while the code check is running; email_delegate branches on it because both
     * tasks report to the same callback.
     */
    String email_update_type = "";
    /**
     * Parsed from the raw countries resource during init and searched by getCountryFromCode, so it
     * must be loaded before the first lookup of the default "+1" country.
     */
    ArrayList<Country> countries;
    Country mSelectedCountry;
    CountDownTimer countDownTimer;
    /**
     * True from the timer's first tick until onFinish; the resend button ignores taps while it is
     * true.
     */
    boolean isRunning = false;
    IntlPhoneInput.IntlPhoneInputListener done_listener;
    IntlPhoneInput.myFocusListeners focus_listener;
    ProgressBar progressBar_update;
    TextInputLayout text_input_layout_fname, text_input_layout_lname, text_input_layout_dob, text_input_layout_email, text_input_layout_address_line1, text_input_layout_city, text_input_layout_state,
            text_input_layout_zip, text_input_layout_area, text_input_layout_apt;
    EditText et_first_name, et_last_name, et_dob, et_country_code, et_email;
    IntlPhoneInput et_number;
    EditText et_update_address_line1, et_area, et_city, et_state, et_zip, et_apt;
    LinearLayout main_ll;
    RelativeLayout rl_to_address, rl_gender;
    private RadioGroup genderRadioGroup;
    /**
     * Follows the radio mapping: 0 male, 1 female, 2 other; 2 is also the default when the intent
     * carries no gender.
     */
    int gender = 2;
    /**
     * Static reference to the most recently created instance, set in onCreate, so that the static
     * closeIt can set a result and finish it.
     */
    static Context context;
    ImageView back, go;
    Typeface spartanMBBoldTypeface, spartanMBTypeface;
    TextView title, heading;
    LinearLayout ll_name, ll_number, ll_email, ll_dob, ll_address, ll_apt;
    TextView full_name_text, number_text, email_text, address_text, dob_text, warning_number_text, tv_update_emailWarning;
    TextView tv_street;
    TextView tv_verify_phone, tv_code_text, tv_resend_code, tv_verify;
    PinLineEditText pinCode;
    ImageView cancel_change_number_dialogue, done_change_number;
    Dialog message_code_dialogue;
    DatePickerDialog datePickerDialog;
    /**
     * Written only by the date picker callback, with MONTH 1-based; all three stay 0 until a date
     * is picked, and updateProfile builds the date it sends from them.
     */
    int DAY, MONTH, YEAR;
    Calendar newDate;
    /**
     * Set by updateProfile. It decides which Prefs keys the success callbacks write, which
     * endpoint the dialog's verify and resend buttons use, and it is returned as the "type" extra.
     */
    static String UPDATE_TYPE = "";
    /**
     * "profile" from onCreate and "address" once AddressActivity is launched. onResume reloads
     * address fields from Prefs only while it is "profile", so the address returned in
     * onActivityResult (which Android delivers before onResume) is not overwritten.
     */
    private static String started_from = "";
    /**
     * Address parts passed as extras to AddressActivity; onResume fills them from Prefs and
     * onActivityResult refreshes most of them from the returned address.
     */
    private String formatted_address, delivery_street = "", delivery_city = "", delivery_state = "", delivery_country = "", delivery_zip = "", apart_no = "";
    /**
     * Boxed and null until onResume or an address result fills them; they are sent to
     * AddressActivity only from the rl_to_address click.
     */
    private Double lat, lng;
    /**
     * Coordinates sent with an address update and stored on success; they start from the stored
     * profile coordinates (0.0 when absent) and are replaced by each AddressActivity result.
     */
    LatLng temp_lt_lng;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        context = UpdateProfileActivity.this;
        // Today's date, used as the initial selection of the date picker built in init.
        newDate = Calendar.getInstance();
        // Set before init and before the first onResume so the first resume loads the stored
        // address into the fields.
        started_from = "profile";
        field_tag = getIntent().getStringExtra("field_name");
        // setTypeFace must follow init, because it styles views, including the dialog's text
        // views, that init looks up.
        init();
        setTypeFace();
    }

    public void init() {
        prefs = new Prefs(UpdateProfileActivity.this);
        // Falls back to 0.0, 0.0 when no coordinates have been saved yet.
        temp_lt_lng = new LatLng(prefs.getDouble("profile_latitude", 0.0), prefs.getDouble("profile_longitude", 0.0));
        rl_to_address = (RelativeLayout) findViewById(R.id.rl_to_address1);
        rl_to_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the return from AddressActivity so onResume keeps the picked address
                // instead of reloading Prefs.
                started_from = "address";
                Intent intent = new Intent(UpdateProfileActivity.this, AddressActivity.class);
                intent.putExtra("delivery_address_line1", formatted_address);
                intent.putExtra("delivery_street", delivery_street);
                intent.putExtra("delivery_city", delivery_city);
                intent.putExtra("delivery_state", delivery_state);
                intent.putExtra("delivery_zip", delivery_zip);
                // The "delivery_area" extra carries delivery_country, which onResume and
                // onActivityResult fill from the stored "area" value.
                intent.putExtra("delivery_area", delivery_country);
                intent.putExtra("delivery_apart_no", apart_no);
                intent.putExtra("delivery_profile_latitude", lat);
                intent.putExtra("delivery_profile_longitude", lng);
                // Request code 20 is what onActivityResult checks, together with RESULT_OK, before
                // reading the address extras.
                startActivityForResult(intent, 20);
            }
        });
        main_ll = (LinearLayout) findViewById(R.id.main_ll);
        tv_update_address = (TextView) findViewById(R.id.tv_update_address);
        rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
        tv_street = (TextView) findViewById(R.id.tv_street);
        progressBar_update = (ProgressBar) findViewById(R.id.pb_updating_profile);
        // Must run here, before setTypeFace and before any callback, because it creates the dialog
        // and finds tv_code_text, tv_verify_phone, tv_verify and tv_resend_code inside it.
        setUpMessageCodeDialogue();
        delegate = new LoginResultInterface() {
            @Override
            public void isNumberExist(ActivationModel flag) {
                boolean sms_sent = flag.isSms_sent();
            }
        };
        genderRadioGroup = (RadioGroup) findViewById(R.id.gender_radio_group);
        resend_code_delegate = new SendVerificationCodeInterface() {
            @Override
            public void codeSent(boolean sent, String msg) {
                if (sent) {
                    Toast.makeText(UpdateProfileActivity.this, "Code has been sent!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(UpdateProfileActivity.this, msg.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Serves both email stages; email_update_type tells them apart. A null model only hides
        // the progress bar.
        email_delegate = new EmailValidationInterface() {
            @Override
            public void validation(ValidationModel validationModel) {
                // Hidden first so every outcome, including a null model, ends the loading state.
                progressBar_update.setVisibility(View.GONE);
                if (validationModel != null) {
                    if (validationModel.isSuccess()) {
                        // The dialog is dismissed before showMessageCodeDialogue shows it again
                        // with the new text.
                        message_code_dialogue.dismiss();
                        // First stage succeeded: the server accepted the new address, so the code
                        // dialog opens for it.
                        if (email_update_type.equals("update_email")) {
                            tv_code_text.setText("Enter 4-digit code, sent at " + et_email.getText().toString().trim() + " to verify your email address.");
                            showMessageCodeDialogue("email", "Verify Email Address",
                                    tv_code_text.getText().toString().trim() + "");
                        } else if (email_update_type.equals("validate_email")) {
                            prefs.setValue("email", et_email.getText().toString());
                            Toast.makeText(UpdateProfileActivity.this, "Email Address Updated", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("type", UPDATE_TYPE);
                            intent.putExtra("value", "");
                            setResult(15, intent);
                            finish();
                        }
                    } else {
                        // Both stages report failures the same way: a non-empty server message
                        // wins, otherwise rest error code 4 is treated as a wrong code and clears
                        // and shakes the PIN, and anything else gets a generic toast.
                        if (email_update_type.equals("update_email")) {
                            if (validationModel.getMessage() != null && !validationModel.getMessage().equals("")) {
                                Toast.makeText(UpdateProfileActivity.this, "" + validationModel.getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (validationModel.getRest_error_code() == 4) {
                                Toast.makeText(UpdateProfileActivity.this, "Invalid Code !", Toast.LENGTH_SHORT).show();
                                setPinLineEdittetError();
                            } else {
                                Toast.makeText(UpdateProfileActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                            }
                        } else if (email_update_type.equals("validate_email")) {
                            if (validationModel.getMessage() != null && !validationModel.getMessage().equals("")) {
                                Toast.makeText(UpdateProfileActivity.this, "" + validationModel.getMessage(), Toast.LENGTH_SHORT).show();
                            } else if (validationModel.getRest_error_code() == 4) {
                                Toast.makeText(UpdateProfileActivity.this, "Invalid Code !", Toast.LENGTH_SHORT).show();
                                setPinLineEdittetError();
                            } else {
                                Toast.makeText(UpdateProfileActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        };

        // Receives the outcome of a resend started from the code dialog; it only reports whether
        // the server sent a code, and ignores a null model.
        loginResultInterface = new LoginResultInterface() {
            @Override
            public void isNumberExist(ActivationModel activationModel) {
                if (activationModel != null) {
                    if (activationModel.isSms_sent()) {
                        Toast.makeText(UpdateProfileActivity.this, "Code has been sent!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UpdateProfileActivity.this, "Code wasn't sent, Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        // Submits the address directly through updateProfile, which still runs checkValidation
        // first.
        tv_update_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProfile("address", "");
            }
        });
        focus_listener = new IntlPhoneInput.myFocusListeners() {
            @Override
            public void gotFocus() {

            }

            @Override
            public void lostFocus() {

            }
        };
        // Handles the "update_phone" request. When a code was sent, it masks the number and opens
        // the code dialog; error code 3 means the number belongs to another user, and any other
        // failure or a null model shows the shared error message.
        update_phone_number_delegate = new UpdatePhoneNumberInterface() {
            @Override
            public void updatePhoneNumber(ActivationModel activationModel) {
                progressBar_update.setVisibility(View.GONE);
                if (activationModel != null) {
                    if (activationModel.isSms_sent()) {
                        // The regex strips parentheses, whitespace and hyphens. For example "(555)
                        // 123-4567" becomes "5551234567", the loop turns it into "******4567", and
                        // with code "+1" the message reads "+1******4567".
                        String phoneNumber = et_number.getRawText().toString().trim().replaceAll("[()\\s-]+", "");
                        String code = et_country_code.getText().toString().trim();
                        // substring needs at least four characters; requests only come from
                        // startUpdateProfile after et_number.isValid() passes.
                        String last_4_digit = phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
                        String temp_number = "";
                        // Mask all digits except the last four
                        for (int i = 0; i < phoneNumber.length(); i++) {
                            if (i == phoneNumber.length() - 1 - 3) {
                                temp_number = temp_number + phoneNumber.charAt(i);
                            } else if (i == phoneNumber.length() - 1 - 2) {
                                temp_number = temp_number + phoneNumber.charAt(i);
                            } else if (i == phoneNumber.length() - 1 - 1) {
                                temp_number = temp_number + phoneNumber.charAt(i);
                            } else if (i == phoneNumber.length() - 1) {
                                temp_number = temp_number + phoneNumber.charAt(i);
                            } else {
                                temp_number = temp_number + "*";
                            }
                        }
                        if (UPDATE_TYPE.equals("number")) {
                            tv_code_text.setText("Enter 4-digit code, sent at " + code + temp_number + " to verify your mobile number.");
                            showMessageCodeDialogue("number", "Verify Mobile Number",
                                    tv_code_text.getText().toString().trim() + "");
                        } else if (UPDATE_TYPE.equals("email")) {
                            tv_code_text.setText("Enter 4-digit code, sent at " + et_email.getText().toString().trim() + " to verify your email address.");
                            showMessageCodeDialogue("email", "Verify Email Address",
                                    tv_code_text.getText().toString().trim() + "");
                        }
                    } else {
                        // Error code 3 shows the inline warning instead of a toast.
                        if (activationModel.getError_code() == 3) {
                            warning_number_text.setText("*Another user is registered with this number");

                            warning_number_text.setVisibility(View.VISIBLE);
                            // The keyframes 0, 25, -25, 25, -25, 15, -15, 6, -6, 0 pixels over 500
                            // ms give a shake that dies away and ends back at rest.
                            ObjectAnimator.ofFloat(warning_number_text, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(500)
                                    .start();
                        } else {
                            Toast.makeText(UpdateProfileActivity.this, "" + Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(UpdateProfileActivity.this, "" + Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // status true means the PIN matched: the new number is stored and the screen closes with
        // result 15. On failure, a null error is read as a wrong PIN and a non-null one as a
        // request failure.
        verify_number_delegate = new VerifyPhoneNumberInterface() {
            @Override
            public void getStatus(boolean status, String error, boolean inValid) {
                progressBar_update.setVisibility(View.GONE);
                if (status) {
                    message_code_dialogue.dismiss();
                    Toast.makeText(UpdateProfileActivity.this, "Phone number updated", Toast.LENGTH_SHORT).show();
                    // Stores the raw number without the country code, the same split that
                    // startUpdateProfile joins back together when checking whether the number
                    // changed.
                    prefs.setValue("country_code", et_country_code.getText().toString());
                    prefs.setValue("phone_number", et_number.getRawText().toString());
                    Intent intent = new Intent();
                    intent.putExtra("type", UPDATE_TYPE);
                    intent.putExtra("value", "");
                    setResult(15, intent);
                    finish();
                } else {
                    if (error == null) {
                        setPinLineEdittetError();
                    } else {
                        Toast.makeText(UpdateProfileActivity.this, "" + Constants.ERROR_MESSAGE, Toast.LENGTH_SHORT).show();
                    }

                }
            }
        };
        // Counts down 20000 ms in 1000 ms ticks, locking the resend button until it finishes;
        // showMessageCodeDialogue and each accepted resend start it.
        countDownTimer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                NumberFormat f = new DecimalFormat("00");
                tv_resend_code.setTextColor(getResources().getColor(R.color.textColorBlack));
                // Clears every paint flag, which removes the underline that onFinish adds.
                tv_resend_code.setPaintFlags(0);
                // Integer division drops the partial second and "00" pads it, so 19999 ms shows
                // "00:19" and 5000 ms shows "00:05".
                tv_resend_code.setText("Resend Code in  00:" + f.format(((millisUntilFinished / 1000))));
                isRunning = true;
            }

            @Override
            public void onFinish() {
                tv_resend_code.setText("Resend Code");
                tv_resend_code.setTextColor(getResources().getColor(R.color.app_bar));
                // ORs the underline into the existing flags, marking the text as a link once
                // resending is allowed again.
                tv_resend_code.setPaintFlags(tv_resend_code.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                isRunning = false;
            }
        };

        // The keyboard's Done on the phone input submits no matter what isValid says, because
        // startUpdateProfile checks et_number.isValid() itself.
        done_listener = new IntlPhoneInput.IntlPhoneInputListener() {
            @Override
            public void done(View view, boolean isValid) {
                Log.d("Action Done", "Number");
                startUpdateProfile();
            }
        };
        // On success, writes only the Prefs keys for the field named by UPDATE_TYPE, then returns
        // result 15 with that type. On failure it shows a toast and leaves the screen open for
        // another try.
        update_profile_delegate = new UpdateProfileInterface() {
            @Override
            public void profileUpdated(boolean status) {
                progressBar_update.setVisibility(View.GONE);
                if (status) {
                    if (UPDATE_TYPE.equals("name")) {
                        prefs.setValue("first_name", et_first_name.getText().toString());
                        prefs.setValue("last_name", et_last_name.getText().toString());
                    } else if (UPDATE_TYPE.equals("email")) {
                        prefs.setValue("email", et_email.getText().toString());
                    } else if (UPDATE_TYPE.equals("dob")) {
                        // Written without zero padding, for example 3/7/2000, in the same form
                        // onDateSet puts into et_dob.
                        prefs.setValue("dob", MONTH + "/" + DAY + "/" + YEAR);
                    } else if (UPDATE_TYPE.equals("gender")) {
                        prefs.setInt("gender", gender);
                    } else if (UPDATE_TYPE.equals("number")) {
                        prefs.setValue("country_code", et_country_code.getText().toString());
                        prefs.setValue("phone_number", et_number.getRawText().toString());
                    } else if (UPDATE_TYPE.equals("address")) {
                        prefs.setValue("address_line1", et_update_address_line1.getText().toString());
                        // The street is copied from the Prefs key "temp_street", not from
                        // tv_street.
                        prefs.setValue("street", (prefs.getValue("temp_street", "")).toString());
                        prefs.setValue("city", et_city.getText().toString());
                        prefs.setValue("state", et_state.getText().toString());
                        prefs.setValue("zip", et_zip.getText().toString());
                        prefs.setValue("area", et_area.getText().toString());
                        prefs.setValue("apart_no", et_apt.getText().toString());
                        // Stores the coordinates that were sent with the request, which are the
                        // last ones returned by AddressActivity.
                        prefs.setDouble("profile_latitude", temp_lt_lng.latitude);
                        prefs.setDouble("profile_longitude", temp_lt_lng.longitude);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("type", UPDATE_TYPE);
                    intent.putExtra("value", "");
                    setResult(15, intent);
                    finish();
                } else {
                    Toast.makeText(UpdateProfileActivity.this, "Couldn't udpate", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Loaded here because getCountryFromCode("+1") below searches this list.
        countries = getCountries(this);
        title = (TextView) findViewById(R.id.tv_settings_title);
        heading = (TextView) findViewById(R.id.tv_update_title);
        back = (ImageView) findViewById(R.id.back_to_profile);
        // Leaves without setting a result, after hiding the keyboard using the tapped view's
        // window token.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view1 = getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(UpdateProfileActivity.this);
                }
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                finish();
            }
        });

        // The title acts as a second back button with the same behaviour.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view1 = getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(UpdateProfileActivity.this);
                }
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                finish();
            }
        });
        // The picker opens at today's date. Calendar months are 0-based, so picking March 7, 2000
        // delivers month 2, and the callback stores MONTH 3 and shows "3/7/2000".
        datePickerDialog = new DatePickerDialog(UpdateProfileActivity.this, R.style.MyDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                newDate.set(year, month, dayOfMonth);
                et_dob.setText((month + 1) + "/" + dayOfMonth + "/" + year);
                MONTH = month + 1;
                DAY = dayOfMonth;
                YEAR = year;
                // Dropping focus lets the focus listener set later dismiss the picker, and lets
                // the next tap focus the field again and reopen it.
                et_dob.clearFocus();
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_dob.getWindowToken(), 0);
            }
        }, newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DAY_OF_MONTH));
        Calendar c = Calendar.getInstance();
        // Month 11 is December, so the latest selectable birth date is December 28 of the year
        // thirteen years before the current one.
        c.set(c.get(Calendar.YEAR) - 13, 11, 28);
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // A cancelled picker also clears focus, so that tapping the field again reopens
                // it.
                et_dob.clearFocus();
            }
        });
        // Opens AddressActivity with no current address extras, unlike rl_to_address.
        go = (ImageView) findViewById(R.id.go);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                started_from = "address";
                Intent intent = new Intent(UpdateProfileActivity.this, AddressActivity.class);
                startActivityForResult(intent, 20);

            }
        });
        ll_name = (LinearLayout) findViewById(R.id.ll_update_fullname);
        ll_number = (LinearLayout) findViewById(R.id.ll_update_phone_number);
        ll_email = (LinearLayout) findViewById(R.id.ll_update_email);
        ll_dob = (LinearLayout) findViewById(R.id.ll_update_dob);
        ll_address = (LinearLayout) findViewById(R.id.ll_update_address);
        ll_apt = (LinearLayout) findViewById(R.id.ll_apt);
        full_name_text = (TextView) findViewById(R.id.tv_name_text);
        number_text = (TextView) findViewById(R.id.tv_number_text);
        warning_number_text = (TextView) findViewById(R.id.tv_update_phoneWarning);
        tv_update_emailWarning = (TextView) findViewById(R.id.tv_update_emailWarning);
        email_text = (TextView) findViewById(R.id.tv_email_text);
        address_text = (TextView) findViewById(R.id.tv_address_text);
        dob_text = (TextView) findViewById(R.id.tv_dob_text);
        text_input_layout_fname = (TextInputLayout) findViewById(R.id.text_input_layout_fname);
        text_input_layout_lname = (TextInputLayout) findViewById(R.id.text_input_layout_lname);
        text_input_layout_email = (TextInputLayout) findViewById(R.id.text_input_layout_email);
        text_input_layout_dob = (TextInputLayout) findViewById(R.id.text_input_layout_dob);
        et_first_name = (EditText) findViewById(R.id.et_update_first_name);
        // The hint acts as a label while focused and goes back to a prompt on blur only when the
        // field is empty; the name, email and date-of-birth fields all follow this pattern.
        et_first_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    text_input_layout_fname.setHint("First Name");
                } else {
                    if (et_first_name.getText().toString().length() == 0) {
                        text_input_layout_fname.setHint("Enter your First Name");
                    }
                }
            }
        });
        // Done submits through startUpdateProfile; returning true consumes the action so the
        // editor does nothing more with it.
        et_first_name.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
        et_first_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    startUpdateProfile();
                    handled = true;
                }
                return handled;
            }
        });

        et_last_name = (EditText) findViewById(R.id.et_update_last_name);
        et_last_name.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
        et_last_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    startUpdateProfile();
                    handled = true;
                }
                return handled;
            }
        });
        et_last_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    text_input_layout_lname.setHint("Last Name");
                } else {
                    if (et_last_name.getText().toString().length() == 0) {
                        text_input_layout_lname.setHint("Enter your Last Name");
                    }
                }
            }
        });
        et_dob = (EditText) findViewById(R.id.et_update_dob);
        et_dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    text_input_layout_dob.setHint("Date of Birth");
                } else {
                    if (et_dob.getText().toString().length() == 0) {
                        text_input_layout_dob.setHint("Enter your Date of Birth");
                    }
                }
            }
        });
        // TYPE_NULL keeps the soft keyboard from editing the field, so the date only changes
        // through the picker.
        et_dob.setInputType(InputType.TYPE_NULL);
        text_input_layout_address_line1 = (TextInputLayout) findViewById(R.id.text_input_layout_address_line1);
        text_input_layout_city = (TextInputLayout) findViewById(R.id.text_input_layout_city);
        text_input_layout_state = (TextInputLayout) findViewById(R.id.text_input_layout_state);
        text_input_layout_zip = (TextInputLayout) findViewById(R.id.text_input_layout_zip);
        text_input_layout_area = (TextInputLayout) findViewById(R.id.text_input_layout_area);
        text_input_layout_apt = (TextInputLayout) findViewById(R.id.text_input_layout_apt);
        et_update_address_line1 = (EditText) findViewById(R.id.et_update_address_line1);
        // Gaining focus opens AddressActivity. The address line is filled only from that screen's
        // result.
        et_update_address_line1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus launches the screen. onActivityResult moves focus to main_ll,
                // so the field then loses focus without reopening it.
                if (!hasFocus) {
                    return;
                }
                started_from = "address";
                Intent intent = new Intent(UpdateProfileActivity.this, AddressActivity.class);
                startActivityForResult(intent, 20);

            }
        });
        et_city = (EditText) findViewById(R.id.et_update_city);
        et_state = (EditText) findViewById(R.id.et_update_state);

        et_area = (EditText) findViewById(R.id.et_update_area);
        et_apt = (EditText) findViewById(R.id.et_apt);

        et_zip = (EditText) findViewById(R.id.et_update_zip);
        et_zip.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
        et_zip.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done on the zip field does not submit. It only compares the four visible
                    // address parts with Prefs, warning when nothing changed, and then hides the
                    // keyboard.
                    if (et_update_address_line1.getText().toString().trim().equals(prefs.getValue("address_line1", "")) &&
                            et_city.getText().toString().trim().equals(prefs.getValue("city", "")) &&
                            et_state.getText().toString().trim().equals(prefs.getValue("state", "")) &&
                            et_zip.getText().toString().trim().equals(prefs.getValue("zip", ""))) {
                        Toast.makeText(UpdateProfileActivity.this, "Address is same as previous", Toast.LENGTH_SHORT).show();
                    } else {
                        // Clearing focus here leaves the zip field after a real change, so the
                        // error focus set in onActivityResult is released.
                        et_zip.clearFocus();
                    }
                    Log.d("Action Done", "Zip");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_zip.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });


        et_number = (IntlPhoneInput) findViewById(R.id.et_update_phone);
        // Registers the focus callbacks; both handlers are empty.
        et_number.setListener(focus_listener);
        et_number.setOnKeyboardDone(done_listener);


        et_email = (EditText) findViewById(R.id.et_update_email);
        et_email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    text_input_layout_email.setHint("Email");
                } else {
                    if (et_email.getText().toString().length() == 0) {
                        text_input_layout_email.setHint("Enter your Email");
                    }
                }
            }
        });

        et_email.setImeActionLabel("Done", EditorInfo.IME_ACTION_DONE);
        et_email.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    startUpdateProfile();
                    handled = false;
                }
                return handled;
            }
        });

        et_country_code = (EditText) findViewById(R.id.et_update_country_code);
        // Several countries share dial code 1, and getCountryFromCode resolves "+1" to the United
        // States entry, which is the default until a number or a picked code replaces it.
        mSelectedCountry = getCountryFromCode("+1");
        et_number.setCustomCountry(mSelectedCountry);
        et_country_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UpdateProfileActivity.this, CountryListActivity.class);
                // The list screen replies with result code 11 and a "code" extra such as "+44",
                // which onActivityResult applies.
                startActivityForResult(intent, 11);
            }
        });

        // Focus opens the date picker and losing focus dismisses it, so the picker is tied to the
        // field's focus.
        et_dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    datePickerDialog.show();
                } else {
                    datePickerDialog.dismiss();
                }
            }
        });
        // Fills and reveals only the section for field_tag. For name, email and date of birth, the
        // extras are dereferenced with toString(), so they must be present.
        if (field_tag.equals("name")) {
            heading.setText("Update your name");
            et_first_name.setText(getIntent().getStringExtra("first_name"));
            et_last_name.setText(getIntent().getStringExtra("last_name"));
            if (getIntent().getStringExtra("first_name").toString().length() == 0) {
                text_input_layout_fname.setHint("Enter your First Name");
            } else {
                text_input_layout_fname.setHint("First Name");
            }
            if (getIntent().getStringExtra("last_name").toString().length() == 0) {
                text_input_layout_lname.setHint("Enter your Last Name");
            } else {
                text_input_layout_lname.setHint("Last Name");
            }
            ll_name.setVisibility(View.VISIBLE);

        } else if (field_tag.equals("email")) {
            // The heading asks to enter rather than update when no email is stored.
            if (prefs.getValue("email", "").equals("")) {
                heading.setText("Enter your email");
            } else {
                heading.setText("Update your email");
            }
            et_email.setText(getIntent().getStringExtra("email"));
            if (getIntent().getStringExtra("email").toString().length() == 0) {
                text_input_layout_email.setHint("Enter your Email");
            } else {
                text_input_layout_email.setHint("Email");
            }
            ll_email.setVisibility(View.VISIBLE);
        } else if (field_tag.equals("gender")) {
            heading.setText("Select Gender");
            // The listener is attached before check() so the initial check runs it too, mapping
            // the checked button back to the same value.
            gender = getIntent().getIntExtra("gender", 2);
            genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.rbtn_male) {
                        gender = 0;
                    } else if (checkedId == R.id.rbtn_female) {
                        gender = 1;
                    } else if (checkedId == R.id.rbtn_other) {
                        gender = 2;
                    }
                }
            });
            if (gender == 2) {
                genderRadioGroup.check(R.id.rbtn_other);
            } else if (gender == 0) {
                genderRadioGroup.check(R.id.rbtn_male);
            } else if (gender == 1) {
                genderRadioGroup.check(R.id.rbtn_female);
            }

            rl_gender.setVisibility(View.VISIBLE);

        } else if (field_tag.equals("number")) {
            // The country comes from the passed code; the raw number is set after it so the input
            // formats it for that country.
            heading.setText("Update your number");
            et_country_code.setText(getIntent().getStringExtra("country_code"));
            Country country = getCountryFromCode(et_country_code.getText().toString());
            et_number.setCustomCountry(country);
            et_number.setRawText(getIntent().getStringExtra("phone_number"));
            ll_number.setVisibility(View.VISIBLE);
        } else if (field_tag.equals("dob")) {
            heading.setText("Update your date of birth");
            et_dob.setText(getIntent().getStringExtra("dob"));
            ll_dob.setVisibility(View.VISIBLE);
            if (getIntent().getStringExtra("dob").toString().length() == 0) {
                text_input_layout_dob.setHint("Enter your Date of Birth");
            } else {
                text_input_layout_dob.setHint("Date of Birth");
            }
        } else if (field_tag.equals("address")) {
            // The heading checks the stored street, city, state and zip. onResume runs after this
            // and, while started_from is "profile", refills the address fields from Prefs.
            if (prefs.getValue("street", "").equals("") && prefs.getValue("city", "").equals("")
                    && prefs.getValue("state", "").equals("") && prefs.getValue("zip", "").equals("")) {
                heading.setText("Enter your delivery address");
            } else {
                heading.setText("Update your delivery address");
            }
            et_update_address_line1.setText(getIntent().getStringExtra("address_line1"));
            et_city.setText(getIntent().getStringExtra("city"));
            et_state.setText(getIntent().getStringExtra("state"));
            et_zip.setText(getIntent().getStringExtra("zip"));
            ll_address.setVisibility(View.VISIBLE);
        }

        tvDone = (TextView) findViewById(R.id.tv_done);
        // Every section's Done button goes through startUpdateProfile, which chooses the action by
        // field_tag.
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startUpdateProfile();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 11 is checked whatever the request code was, and data is read without a null
        // check, so the sender must include the "code" extra.
        if (resultCode == 11) {
            et_country_code.setText("" + data.getStringExtra("code"));
            mSelectedCountry = getCountryFromCode("" + data.getStringExtra("code"));
            et_number.setCustomCountry(mSelectedCountry);
        }
        if (requestCode == 20 && resultCode == RESULT_OK) {
            if (data != null) {
                // Moves focus off the address line first so its focus listener does not launch
                // AddressActivity again while the fields are filled.
                main_ll.requestFocus();
                et_update_address_line1.setText(data.getStringExtra("temp_address_line1"));
                et_city.setText(data.getStringExtra("temp_city"));
                et_state.setText(data.getStringExtra("temp_state"));
                et_zip.setText(data.getStringExtra("temp_zip"));
                // An empty zip gets an error and focus, so the user can type it by hand.
                if (data.getStringExtra("temp_zip").toString().equals("")) {
                    et_zip.setError("Enter Zip");
                    et_zip.setFocusableInTouchMode(true);
                    et_zip.setCursorVisible(true);
                    et_zip.requestFocus();
                } else {
                    et_zip.setError(null);
                }
                // An empty apartment number hides and clears the apartment row; any other value
                // shows it trimmed.
                if (data.getStringExtra("temp_apart_no").toString().equals("")) {
                    hideAptField("");
                } else {
                    showAptField("" + data.getStringExtra("temp_apart_no").toString().trim());
                }

                et_area.setText(data.getStringExtra("temp_area"));
                tv_street.setText(data.getStringExtra("temp_street"));
                // Coordinates arrive as strings; Double.valueOf turns "12.5" into 12.5 and throws
                // NumberFormatException on text that is not a number.
                temp_lt_lng = new LatLng(Double.valueOf(data.getStringExtra("temp_lat")), Double.valueOf(data.getStringExtra("temp_long")));

                formatted_address = data.getStringExtra("temp_address_line1");
                delivery_street = data.getStringExtra("temp_street");
                delivery_state = data.getStringExtra("temp_state");
                delivery_zip = data.getStringExtra("temp_zip");
                // The area kept for AddressActivity comes from the stored Prefs value, not from
                // the returned "temp_area".
                delivery_country = prefs.getValue("area", "");
                lat = Double.valueOf(data.getStringExtra("temp_lat"));
                lng = Double.valueOf(data.getStringExtra("temp_long"));
            } else {
                Toast.makeText(UpdateProfileActivity.this, "Error in getting address, Try Again!", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other result, including a cancelled address screen, just moves focus away from
            // the address line so tapping it can launch again.
            main_ll.requestFocus();
        }
    }

    /**
     * Linear search comparing "+" plus each dial code with the argument, so "+44" matches dial
     * code 44 and "44" matches nothing. Because "+1" is shared, it only matches the entry whose
     * lowercased name is "united states"; other codes return the first match, and null comes back
     * when nothing matches.
     */
    public Country getCountryFromCode(String country_code) {
        for (int i = 0; i < countries.size(); i++) {
            if (("+" + countries.get(i).getDialCode()).equals(country_code)) {
                if (!country_code.equals("+1")) {
                    return countries.get(i);
                } else {
                    if (countries.get(i).getName().toLowerCase().equals("united states")) {
                        return countries.get(i);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Parses the raw JSON array of name, iso2 and dialCode objects. A bad entry is skipped on its
     * own, while a failure to parse the whole array leaves the list empty. Besides returning the
     * list, it also stores it in the countries field.
     */
    public ArrayList<Country> getCountries(Context context) {
        ArrayList<Country> countries = new ArrayList<>();

        try {
            JSONArray countriesArray = new JSONArray(getJsonFromRaw(context, R.raw.countries));
            for (int a = 0; a < countriesArray.length(); a++) {
                try {
                    JSONObject jsonObject = (JSONObject) countriesArray.get(a);
                    countries.add(new Country(jsonObject.getString("name"), jsonObject.getString("iso2"), jsonObject.getInt("dialCode")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.countries = countries;
        return countries;
    }

    /**
     * Reads the whole resource in one call sized by available() and decodes it as UTF-8; on
     * IOException it logs and returns null.
     */
    private static String getJsonFromRaw(Context context, int rawResId) {
        String countriesJson = null;
        try {
            Resources resources = context.getResources();
            InputStream inputStream = resources.openRawResource(rawResId);

            byte[] b = new byte[inputStream.available()];
            inputStream.read(b);
            inputStream.close();
            countriesJson = new String(b, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return countriesJson;
    }

    /**
     * Loads each typeface from assets only while its field is still null, then applies the regular
     * one to inputs and labels and the bold one to headings and buttons; it depends on the views
     * found in init and in the dialog.
     */
    public void setTypeFace() {
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.FONT_PATH);
        }
        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(getAssets(), Constants.BOLD_FONT_PATH);
        }
        if (spartanMBTypeface != null) {
            text_input_layout_dob.setTypeface(spartanMBTypeface);
            text_input_layout_fname.setTypeface(spartanMBTypeface);
            text_input_layout_lname.setTypeface(spartanMBTypeface);
            text_input_layout_email.setTypeface(spartanMBTypeface);
            full_name_text.setTypeface(spartanMBTypeface);
            number_text.setTypeface(spartanMBTypeface);
            warning_number_text.setTypeface(spartanMBTypeface);
            tv_update_emailWarning.setTypeface(spartanMBTypeface);
            email_text.setTypeface(spartanMBTypeface);
            address_text.setTypeface(spartanMBTypeface);
            dob_text.setTypeface(spartanMBTypeface);
            tv_code_text.setTypeface(spartanMBTypeface);
            et_first_name.setTypeface(spartanMBTypeface);
            et_last_name.setTypeface(spartanMBTypeface);
            et_dob.setTypeface(spartanMBTypeface);
            et_update_address_line1.setTypeface(spartanMBTypeface);
            et_city.setTypeface(spartanMBTypeface);
            et_state.setTypeface(spartanMBTypeface);
            et_area.setTypeface(spartanMBTypeface);
            et_apt.setTypeface(spartanMBTypeface);
            et_zip.setTypeface(spartanMBTypeface);
            et_country_code.setTypeface(spartanMBTypeface);
            et_number.setTypeFace(spartanMBTypeface);
            full_name_text.setTypeface(spartanMBTypeface);
            number_text.setTypeface(spartanMBTypeface);
            warning_number_text.setTypeface(spartanMBTypeface);
            email_text.setTypeface(spartanMBTypeface);
            address_text.setTypeface(spartanMBTypeface);
            dob_text.setTypeface(spartanMBTypeface);
            text_input_layout_address_line1.setTypeface(spartanMBTypeface);
            text_input_layout_area.setTypeface(spartanMBTypeface);
            text_input_layout_apt.setTypeface(spartanMBTypeface);
            text_input_layout_city.setTypeface(spartanMBTypeface);
            text_input_layout_state.setTypeface(spartanMBTypeface);
            text_input_layout_zip.setTypeface(spartanMBTypeface);
        }
        if (spartanMBBoldTypeface != null) {
            heading.setTypeface(spartanMBBoldTypeface);
            title.setTypeface(spartanMBBoldTypeface);
            tv_verify_phone.setTypeface(spartanMBBoldTypeface);
            tv_verify.setTypeface(spartanMBBoldTypeface);
            tv_resend_code.setTypeface(spartanMBBoldTypeface);
            tv_update_address.setTypeface(spartanMBBoldTypeface);
            tvDone.setTypeface(spartanMBBoldTypeface);
        }
    }

    /**
     * UPDATE_TYPE is set before validation, so later callbacks and the dialog buttons see this
     * type even if validation fails. Every request sends the endpoint URL and the auth token from
     * Prefs first; optional is only sent for "gender".
     */
    public void updateProfile(String type, String optional) {
        UPDATE_TYPE = type;
        if (checkValidation(type)) {
            progressBar_update.setVisibility(View.VISIBLE);
            if (type.equals("name")) {
                new UpdateProfileTask(update_profile_delegate).execute(Constants.SERVER_URL + "update_profile", prefs.getValue("auth_token", ""), UPDATE_TYPE,
                        et_first_name.getText().toString().trim(), et_last_name.getText().toString().trim());
            } else if (type.equals("email")) {
                email_update_type = "update_email";
                // First email stage: asks the server to send a code to the new address; the reply
                // reaches email_delegate in "update_email" mode.
                new UpdateEmailTask(email_delegate).execute(Constants.SERVER_URL + "update_email", prefs.getValue("auth_token", ""), "update",
                        et_email.getText().toString());
            } else if (type.equals("number")) {
                new UpdatePhoneNumberTask(update_phone_number_delegate).execute(Constants.SERVER_URL + "update_phone", prefs.getValue("auth_token", ""),
                        et_number.getNumber().toString());
            } else if (type.equals("address")) {
                // Arguments follow the type: address line, city, state, zip, street, area,
                // latitude, longitude and apartment number, with the coordinates turned into
                // strings by concatenation.
                new UpdateProfileTask(update_profile_delegate).execute(Constants.SERVER_URL + "update_profile", prefs.getValue("auth_token", ""), UPDATE_TYPE,
                        et_update_address_line1.getText().toString().trim(), et_city.getText().toString().trim(), et_state.getText().toString().trim(), et_zip.getText().toString().trim(),
                        tv_street.getText().toString(), et_area.getText().toString(), temp_lt_lng.latitude + "", temp_lt_lng.longitude + "", et_apt.getText().toString().trim());
            } else if (type.equals("dob")) {
                // The date is rebuilt from MONTH, DAY and YEAR rather than read from et_dob's
                // text.
                new UpdateProfileTask(update_profile_delegate).execute(Constants.SERVER_URL + "update_profile", prefs.getValue("auth_token", ""), UPDATE_TYPE,
                        MONTH + "/" + DAY + "/" + YEAR);
            } else if (type.equals("gender")) {
                new UpdateProfileTask(update_profile_delegate).execute(Constants.SERVER_URL + "update_profile", prefs.getValue("auth_token", ""), UPDATE_TYPE,
                        optional);
            }
        }
    }

    /**
     * Only the first failing field, in order, gets an error and focus. Types with no rules here,
     * gender and number, always pass.
     */
    public boolean checkValidation(String type) {
        boolean flag = true;
        EditText tempEt = null;
        if (type.equals("name")) {
            if (et_first_name.getText().toString().trim().length() == 0) {
                flag = false;
                tempEt = et_first_name;
                et_first_name.setError("Enter First Name");
            } else if (et_last_name.getText().toString().trim().length() == 0) {
                flag = false;
                tempEt = et_last_name;
                et_last_name.setError("Enter Last Name");
            }
        } else if (type.equals("email")) {
            if (et_email.getText().toString().trim().length() == 0) {
                flag = false;
                tempEt = et_email;
                et_email.setError("Enter Email Address");
            } else if (!Patterns.EMAIL_ADDRESS.matcher(et_email.getText().toString()).matches()) {
                flag = false;
                tempEt = et_email;
                et_email.setError("Enter Valid Email Address");
            }
        } else if (type.equals("address")) {
            if (et_update_address_line1.getText().toString().trim().length() == 0) {
                flag = false;
                tempEt = et_update_address_line1;
                et_update_address_line1.setError("Couldn't get complete address");
            } else if (et_city.getText().toString().trim().length() == 0) {
                flag = false;
                tempEt = et_city;
                et_city.setError("Couldn't get City");
            } else if (et_state.getText().toString().trim().length() == 0) {
                flag = false;
                tempEt = et_state;
                et_state.setError("Couldn't get State");
            } else if (et_zip.getText().toString().trim().length() == 0) {
                flag = false;
                tempEt = et_zip;
                et_zip.setError("Couldn't get Zip");
            }
        } else if (type.equals("dob")) {
            if (et_dob.getText().toString().trim().length() == 0) {
                flag = false;
                tempEt = et_dob;
                et_dob.setError("Select DOB");
            }
        }
        // Focus moves to the failing field so its error is visible and ready to edit.
        if (!flag) {
            if (tempEt != null) {
                tempEt.requestFocus();
            }
        }
        return flag;
    }

    /**
     * Builds the code dialog once; the phone and email flows reuse it, changing its title and
     * message in showMessageCodeDialogue.
     */
    public void setUpMessageCodeDialogue() {
        message_code_dialogue = new Dialog(UpdateProfileActivity.this, R.style.CustomDialog);
        message_code_dialogue.setContentView(R.layout.message_code_dialogue);
        cancel_change_number_dialogue = (ImageView) message_code_dialogue.findViewById(R.id.cancel_change_number_dialogue);
        tv_verify_phone = (TextView) message_code_dialogue.findViewById(R.id.tv_verify_phone_number);
        tv_code_text = (TextView) message_code_dialogue.findViewById(R.id.tv_code_text);
        tv_resend_code = (TextView) message_code_dialogue.findViewById(R.id.tv_resend_code);
        tv_resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the countdown runs, taps do nothing. Otherwise a code is requested again
                // through LoginTask, to "login" for a number or to "update_email" with the auth
                // token for an email, and the countdown restarts.
                if (!isRunning) {
                    if (UPDATE_TYPE.equals("number")) {
                        new LoginTask(loginResultInterface)
                                .execute(Constants.SERVER_URL + "login", et_number.getNumber().toString(), "login");
                    } else if (UPDATE_TYPE.equals("email")) {
                        new LoginTask(loginResultInterface)
                                .execute(Constants.SERVER_URL + "update_email", et_email.getText().toString(), "email", Util.getAuthToken(prefs));

                    }
                    countDownTimer.start();
                }
            }
        });
        tv_verify = (TextView) message_code_dialogue.findViewById(R.id.tv_verify);
        pinCode = (PinLineEditText) message_code_dialogue.findViewById(R.id.dialogue_pinCode);
        // This button sends the PIN as typed, with no length check. Email changes send an email
        // validation; everything else sends a phone-number validation.
        tv_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar_update.setVisibility(View.VISIBLE);
                if (UPDATE_TYPE.equals("email")) {
                    email_update_type = "validate_email";
                    new UpdateEmailTask(email_delegate).execute(Constants.SERVER_URL + "validate_email", prefs.getValue("auth_token", ""), "validate",
                            et_email.getText().toString(), pinCode.getText().toString());
                } else {
                    new VerifyPhoneNumberTask(verify_number_delegate).execute(Constants.SERVER_URL + "validate_code", prefs.getValue("auth_token", ""),
                            et_number.getNumber().toString(), pinCode.getText().toString());
                }
            }
        });
        // Closing the dialog leaves the countdown running, so a reopened dialog may still have
        // resending locked.
        cancel_change_number_dialogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                message_code_dialogue.dismiss();
            }
        });
        done_change_number = (ImageView) message_code_dialogue.findViewById(R.id.done_change_number);
        done_change_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike tv_verify, this button requires at least four characters before it sends
                // anything.
                if (pinCode.getText().toString().length() < 4) {
                    Toast.makeText(UpdateProfileActivity.this, "Please enter 4 digit code", Toast.LENGTH_SHORT).show();
                } else {
                    progressBar_update.setVisibility(View.VISIBLE);
                    // A number PIN goes to "validate_code" and an email PIN to "validate_email";
                    // any other UPDATE_TYPE sends nothing.
                    if (UPDATE_TYPE.equals("number")) {
                        new VerifyPhoneNumberTask(verify_number_delegate).execute(Constants.SERVER_URL + "validate_code", prefs.getValue("auth_token", ""),
                                et_number.getNumber().toString(), pinCode.getText().toString());
                    } else if (UPDATE_TYPE.equals("email")) {
                        email_update_type = "validate_email";
                        new UpdateEmailTask(email_delegate).execute(Constants.SERVER_URL + "validate_email", prefs.getValue("auth_token", ""), "validate",
                                et_email.getText().toString(), pinCode.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Static way to close the screen: it uses the last instance saved in context, returns result
     * 15 with the current UPDATE_TYPE, and does nothing while context is null.
     */
    public static void closeIt() {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("type", UPDATE_TYPE);
            intent.putExtra("value", "");
            ((UpdateProfileActivity) context).setResult(15, intent);
            ((UpdateProfileActivity) context).finish();
        }
    }

    /**
     * Only while started_from is "profile", which covers the first resume and every resume before
     * AddressActivity was opened, the address fields and stored values are reloaded from Prefs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (started_from.equals("profile")) {
            formatted_address = prefs.getValue("address_line1", "");
            delivery_street = prefs.getValue("street", "");
            delivery_state = prefs.getValue("state", "");
            delivery_zip = prefs.getValue("zip", "");
            delivery_city = prefs.getValue("city", "");
            delivery_country = prefs.getValue("area", "");
            try {
                apart_no = prefs.getValue("apart_no", "");
                // An empty stored apartment number hides and clears the row and a non-empty one
                // shows it; a null value leaves the row unchanged.
                if (apart_no != null && apart_no.equals("")) {
                    hideAptField("");
                } else {
                    if (apart_no != null && !apart_no.equals("")) {
                        showAptField(apart_no);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Coordinates fall back to 0.0 when none are stored.
            lat = prefs.getDouble("profile_latitude", 0.0);
            lng = prefs.getDouble("profile_longitude", 0.0);

            et_update_address_line1.setText(prefs.getValue("address_line1", ""));
            tv_street.setText(prefs.getValue("street", ""));
            et_city.setText(prefs.getValue("city", ""));
            et_state.setText(prefs.getValue("state", ""));
            et_zip.setText(prefs.getValue("zip", ""));
            et_area.setText(prefs.getValue("area", ""));
        }
    }

    /**
     * Both type branches are empty, so only title and message differ per type. It starts the
     * countdown and then shows the dialog.
     */
    public void showMessageCodeDialogue(String type, String title, String message) {
        if (type.equals("number")) {

        } else if (type.equals("email")) {

        }
        tv_verify_phone.setText(title);
        tv_code_text.setText(message);
        countDownTimer.start();
        message_code_dialogue.show();
    }

    /**
     * The value argument is not read; the field is cleared and its row hidden.
     */
    public void hideAptField(String value) {
        et_apt.setText("");
        ll_apt.setVisibility(View.GONE);
    }

    public void showAptField(String value) {
        et_apt.setText("" + value);
        ll_apt.setVisibility(View.VISIBLE);
    }

    /**
     * Marks a wrong code: all PIN lines turn red, the typed digits are cleared and the PIN shakes
     * with the same keyframes as the warnings.
     */
    private void setPinLineEdittetError() {
        pinCode.setAllLinesRed();
        pinCode.removeAllText();
        ObjectAnimator.ofFloat(pinCode, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(500)
                .start();
    }

    /**
     * Dispatches on field_tag, not UPDATE_TYPE. For name, email, number and date of birth, an
     * unchanged value finishes without a result, while gender and address always send a request.
     */
    private void startUpdateProfile() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        switch (field_tag) {
            case "name":
                // Both trimmed names must match the stored ones to count as unchanged; otherwise
                // updateProfile reads the fields itself, so the second argument has no effect.
                if (et_first_name.getText().toString().trim().equals(prefs.getValue("first_name", "")) &&
                        et_last_name.getText().toString().trim().equals(prefs.getValue("last_name", ""))) {
                    finish();
                } else {
                    updateProfile("name", et_first_name.getText().toString().trim());
                }
                Log.d("Action Done", "Name");
                imm.hideSoftInputFromWindow(et_first_name.getWindowToken(), 0);
                break;
            case "email":
                // Format problems show the inline warning with a shake instead of an error on the
                // field.
                if (!Patterns.EMAIL_ADDRESS.matcher(et_email.getText().toString().trim()).matches()) {
                    tv_update_emailWarning.setText("*Enter Valid Email Address");
                    tv_update_emailWarning.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(tv_update_emailWarning, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(500)
                            .start();
                } else {
                    tv_update_emailWarning.setVisibility(View.GONE);
                    if (!et_email.getText().toString().trim().equals(prefs.getValue("email", ""))) {
                        updateProfile("email", et_email.getText().toString().trim());
                    } else {
                        finish();
                    }
                }
                imm.hideSoftInputFromWindow(et_email.getWindowToken(), 0);
                break;
            case "number":
                Log.d("Action Done", "Number");
                imm.hideSoftInputFromWindow(et_number.getWindowToken(), 0);
                if (et_number.isValid()) {
                    warning_number_text.setVisibility(View.GONE);
                    // The stored country code (default "+1") and raw number are joined and must
                    // equal getNumber() exactly: for example "+1" and "5551234567" give
                    // "+15551234567".
                    if ((prefs.getValue("country_code", "+1") + prefs.getValue("phone_number", ""))
                            .equals(et_number.getNumber())) {
                        finish();
                    } else {
                        updateProfile("number", et_number.getNumber());
                    }

                } else {
                    warning_number_text.setText("*Enter Valid Number");

                    warning_number_text.setVisibility(View.VISIBLE);
                    ObjectAnimator.ofFloat(warning_number_text, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0).setDuration(500)
                            .start();
                }
                break;
            case "gender":
                // Sends the current gender value as a string, "0", "1" or "2".
                updateProfile("gender", String.valueOf(gender));
                Log.d("Action Done", "Name");
                break;
            case "address":
                updateProfile("address", "");
                break;
            case "dob":
                // Compares the shown date text with the stored "dob", in the same unpadded
                // month/day/year form written by the picker and the success callback.
                if (!et_dob.getText().toString().trim().equals(prefs.getValue("dob", ""))) {
                    updateProfile("dob", et_dob.getText().toString());
                } else {
                    finish();
                }
                break;
        }
    }
}
