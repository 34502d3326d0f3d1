/*
 * Drives the phone-code step that follows number entry. The launching intent supplies the number
 * and whether it is already registered, and that flag picks sign-in mode (4-digit code only) or
 * sign-up mode (name, birth date, gender and code). onCreate copies the extras into static fields,
 * then init wires every view, both server callbacks, the birth-date picker and a 20-second resend
 * timer. Submitting, by the Next button or a completed pin, goes through onClickNext, which starts
 * ValidatePhoneTask. Its reply returns through profile_delegate, which on success stores the
 * profile with saveProfile, broadcasts sign-in and closes the screen. Resending runs
 * GetVerificationCodeTask through resend_code_delegate and restarts the timer, gated by isRunning.
 */
package co.cyrevex.delivery;

import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import co.cyrevex.delivery.Interfaces.ProfileInterface;
import co.cyrevex.delivery.Interfaces.SendVerificationCodeInterface;
import co.cyrevex.delivery.Services.RefreshFcmTokenService;
import co.cyrevex.delivery.Tasks.GetVerificationCodeTask;
import co.cyrevex.delivery.Tasks.RegisterFCMTask;
import co.cyrevex.delivery.Tasks.ValidatePhoneTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Profile;

import com.cyrevex.pinlinecodeedittext.PinLineEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This class contains logic for Account Verification & registration
 */
public class VerificationActivity extends AppCompatActivity {

    private final String TAG = VerificationActivity.class.getSimpleName();

    // static variables
    public static String FORMATTED_PHONE_NUMBER = "";
    /**
     * Raw number sent in every server call here (validate_phone and send_verification_code); the
     * formatted copy above is only displayed in tv_cell_number.
     */
    public static String PHONE_NUMBER = "";

    // static variable to check if ask user to register or to sign in
    public static boolean NUMBER_EXIST_FLAG;

    // Variables to refer layout widgets
    RelativeLayout rl_code_layout, rl_resendCode, rl_register_layout;
    RelativeLayout mainScrollContent;
    ScrollView mainScrollView;

    // view to focus after a validation error
    private View focusView = null;

    EditText editText_fname, editText_lname, dob;  // User Details for Registration
    CardView next;
    Calendar newDate;
    PinLineEditText pinCode;
    TextView title, tv_phoneNumberText, tv_welcome;
    private TextView tvFreeDeliveries;
    ProfileInterface profile_delegate;
    ImageView back;
    TextView tv_header, tv_cell_number;
    SendVerificationCodeInterface resend_code_delegate;
    Typeface spartanMBTypeface, spartanMBBoldTypeface, face, semiBoldspartanMBTypeface;
    private SimpleDateFormat dateFormatter;
    TextInputLayout textInputLayout_first_name;
    TextInputLayout textInputLayout_last_name;
    TextInputLayout textInputLayout_dob;
    DatePickerDialog datePickerDialog;
    TextView resend_code;
    ProgressBar progressBar;


    /**
     * DAY, MONTH and YEAR hold the last date picked in the dialog, with MONTH 1-based, and are
     * joined as MONTH/DAY/YEAR for the signup request; they stay 0 until a date is picked.
     */
    int DAY;

    int MONTH;
    int YEAR;

    TextView tvDone;

    // shared preferences
    Prefs prefs;

    // count down timer -- enable disable resend code button
    CountDownTimer countDownTimer;
    /**
     * Set on each timer tick and cleared in onFinish; the resend click does nothing while it is
     * true.
     */
    boolean isRunning = false;

    // gender select radio group widget
    RadioGroup genderRadioGroup;
    /**
     * Shown by validationCheck when no gender is chosen, and hidden again by any radio selection.
     */
    ImageView genderErrorImage;
    /**
     * 0 is male, 1 is female and 2 is other. Signup sends it as String.valueOf(gender), and
     * validationCheck blocks submission while it is -1 (none selected).
     */
    int gender = -1; // default user select gender

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // Shared Calendar: its current date seeds the picker when the dialog is built in init, and
        // each picked date is written back into it.
        newDate = Calendar.getInstance();

        FORMATTED_PHONE_NUMBER = getIntent().getStringExtra("formatted_phone");
        PHONE_NUMBER = getIntent().getStringExtra("phone_number");
        // Any value other than "yes" selects sign-up mode.
        if (getIntent().getStringExtra("number_exist").equals("yes"))
            NUMBER_EXIST_FLAG = true;
        else
            NUMBER_EXIST_FLAG = false;

        // init reads the static fields just set, so it must run after them.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void init() {

        // Must exist before saveProfile can run from the profile callback.
        prefs = new Prefs(this);

        progressBar = findViewById(R.id.progressBar);

        title = findViewById(R.id.tv_title);
        tvDone = findViewById(R.id.tvDone);
        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_cell_number = findViewById(R.id.tv_phone_number);
        tv_cell_number.setText(FORMATTED_PHONE_NUMBER);

        pinCode = findViewById(R.id.pinCode);
        // Fires when the pin has been fully entered; since validateNextBtn always returns true, a
        // full pin submits straight away, the same as tapping Next.
        pinCode.setPinLineEditTextListener(new PinLineEditText.PinLineEditTextListener() {
            @Override
            public void done() {
                // Call API to Validate phone
                if (validateNextBtn())
                    onClickNext();
            }
        });


        // define callback interface
        profile_delegate = new ProfileInterface() {
            @Override
            public void getProfile(Profile profile, String errorMsg) {
                // Runs when ValidatePhoneTask finishes. Re-enabling Next and hiding the spinner
                // first undoes what onClickNext did before the request, whatever the outcome.
                Util.setEnabled(next, true);
                progressBar.setVisibility(View.GONE);
                // Success needs both a profile and no error message; the profile is saved before
                // the broadcast is sent, and finish returns to the previous screen.
                if (profile != null && errorMsg == null) {
                    saveProfile(profile);
                    // post broadcast
                    Util.sendSignInBroadcast(VerificationActivity.this);
                    finish();
                } else if (errorMsg != null && errorMsg.equals("does not exist")) {
                    // code not matching
                    pinCode.setAllLinesRed();
                    pinCode.removeAllText();
                    // Shake effect: translationX steps through these pixel offsets over 500 ms,
                    // shrinking from 25 to 6 and ending at 0 so the field settles back in place.
                    ObjectAnimator.ofFloat(pinCode, "translationX", new float[]{0, 25, -25, 25, -25, 15, -15, 6, -6, 0})
                            .setDuration(500)
                            .start();

                    Toast.makeText(VerificationActivity.this, "Invalid Code", Toast.LENGTH_SHORT).show();

                } else if (errorMsg != null) {
                    // Any other server message is shown as is; a null profile with no message
                    // falls to the generic toast.
                    Toast.makeText(VerificationActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(VerificationActivity.this, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // define callback
        resend_code_delegate = new SendVerificationCodeInterface() {
            @Override
            public void codeSent(boolean success_flag, String msg) {
                // Re-enables the resend link that its click handler disabled, on success and
                // failure alike.
                Util.setEnabled(resend_code, true);
                if (success_flag) {
                    Toast.makeText(VerificationActivity.this, "Code has been sent!", Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(VerificationActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        };

        // Widget references
        mainScrollView = findViewById(R.id.main_scrollView);
        mainScrollContent = findViewById(R.id.rl_mainScrollContent);
        rl_resendCode = findViewById(R.id.rl_resend_code);
        rl_register_layout = findViewById(R.id.rl_RegisterContent);
        tv_welcome = findViewById(R.id.tv_welcome);
        rl_code_layout = findViewById(R.id.rl_CodeContent);
        tv_phoneNumberText = findViewById(R.id.tv_phoneNumberText);
        tvFreeDeliveries = findViewById(R.id.tvFreeDeliveries);
        // Sign-in mode hides the whole registration block and focuses the pin; sign-up mode keeps
        // it visible and shows the free delivery message from Util.
        if (NUMBER_EXIST_FLAG) {
            tv_header.setText("Sign In");
            title.setText("Authorize Login");
            tv_phoneNumberText.setText("Enter 4-digit login code, sent at");
            rl_register_layout.setVisibility(View.GONE);
            pinCode.requestFocus();
            tvFreeDeliveries.setVisibility(View.GONE);
        } else {
            tv_cell_number.setTextSize(14);
            tv_phoneNumberText.setTextSize(14);
            tvFreeDeliveries.setVisibility(View.VISIBLE);
            tvFreeDeliveries.setText(Util.getFreeDeliveryCountMsg());
        }

        // DatePickerDialog
        datePickerDialog = new DatePickerDialog(this, R.style.MyDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                validateNextBtn();
                newDate.set(year, monthOfYear, dayOfMonth);
                textInputLayout_dob.setHint("Date of Birth");
                // DatePicker months are zero-based, so picking March 5 of year Y gives monthOfYear
                // 2, mMonth 3 and the text "3/5/Y", with no zero padding.
                int mMonth = monthOfYear + 1;
                String selDate = mMonth + "/" + dayOfMonth + "/" + year;
                dob.setText(selDate); //Month: starts from Zero Indexing
                // Parses the same string only to log it; a parse failure is printed and does not
                // stop the date from being stored below.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                try {
                    String date = mMonth + "/" + dayOfMonth + "/" + year;
                    Date input = sdf.parse(date);
                    Log.d("Date", "" + input.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                MONTH = mMonth;
                DAY = dayOfMonth;
                YEAR = year;
                // Moving focus off the DOB field matters: its listener opens the picker only when
                // it gains focus, so after this a later tap on it gains focus again and reopens
                // the dialog.
                pinCode.requestFocus();
                dob.setError(null);
                InputMethodManager immh = (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides any keyboard left open before the dialog appeared.
                immh.hideSoftInputFromWindow(dob.getWindowToken(), 0);

            }
        }, newDate.get(Calendar.YEAR), newDate.get(Calendar.MONTH), newDate.get(Calendar.DAY_OF_MONTH));

        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based (11 is December): for current year Y, the latest birth
        // date is December 31 of Y-13, keeping the current time of day.
        c.set(c.get(Calendar.YEAR) - 13, 11, 31);
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());

        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling makes the same focus shift and keyboard hiding as a picked date,
                // leaving the DOB field empty or at its previous value.
                validateNextBtn();
                pinCode.requestFocus();
                InputMethodManager immh = (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                immh.hideSoftInputFromWindow(dob.getWindowToken(), 0);
                Log.d("Dialogue", "Cancel");
            }
        });

        // Back button
        back = findViewById(R.id.iv_back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Header text click: go back
        tv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Next button
        next = findViewById(R.id.iv_next);
        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onClickNext();
            }
        });

        // First Name Editor
        textInputLayout_first_name = findViewById(R.id.text_input_layout_first_name);
        editText_fname = findViewById(R.id.et_first_name);
        // Each edit of either name calls validateNextBtn, which only returns true, so these
        // watchers leave the Next button unchanged.
        editText_fname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateNextBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Last Name Editor
        textInputLayout_last_name = findViewById(R.id.text_input_layout_last_name);
        editText_lname = findViewById(R.id.et_last_name);
        editText_lname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateNextBtn();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // DOB field
        textInputLayout_dob = findViewById(R.id.text_input_layout_dob);
        dob = findViewById(R.id.et_DOB);

        // Focus swaps the hint between a short label while editing and an "Enter your" prompt when
        // the field is left empty; the posted Runnable only logs.
        editText_fname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    textInputLayout_first_name.setHint("First Name");
                    Log.d("fname", "got focus");
                    mainScrollView.post(new Runnable() {
                        public void run() {
                            Log.d("fname", "got focus>Scrolling");
                        }
                    });

                } else {
                    if (editText_fname.getText().toString().length() == 0)
                        textInputLayout_first_name.setHint("Enter your First Name");
                }
            }
        });

        editText_lname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    textInputLayout_last_name.setHint("Last Name");
                    Log.d("lname", "got focus");
                    mainScrollView.post(new Runnable() {
                        public void run() {
                            Log.d("lname", "got focus>Scrolling");
                        }
                    });
                } else {
                    if (editText_lname.getText().toString().length() == 0)
                        textInputLayout_last_name.setHint("Enter your Last Name");
                }
            }
        });

        // Gaining focus opens the date picker rather than taking typed input; leaving an empty
        // field restores the prompt hint.
        dob.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    datePickerDialog.show();
                    Log.d("dob", "got focus");
                    mainScrollView.post(new Runnable() {
                        public void run() {
                            Log.d("dob", "got focus>Scrolling");
                        }
                    });
                } else {
                    if (dob.getText().toString().length() == 0)
                        textInputLayout_dob.setHint("Select your Date of Birth");
                }
            }
        });


        pinCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (hasFocus) {
                    Log.d("code", "got Focus");
                    mainScrollView.post(new Runnable() {
                        public void run() {
                            Log.d("code", "got focus>Scrolling");
                        }
                    });
                }
            }
        });


        // Count down timer
        resend_code = findViewById(R.id.tv_resend);
        // A 20-second window ticking once a second, started at once, so the first resend becomes
        // possible only 20 seconds after the screen opens.
        countDownTimer = new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                NumberFormat f = new DecimalFormat("00");
                resend_code.setTextColor(getResources().getColor(R.color.textColorBlack));
                resend_code.setPaintFlags(0);
                // Whole seconds left, padded to two digits: with 15,400 ms left the text reads
                // "Resend Code in 00:15"; paint flags 0 drop the underline while waiting.
                resend_code.setText("Resend Code in 00:" + f.format(millisUntilFinished / 1000));
                isRunning = true;
            }

            @Override
            public void onFinish() {
                resend_code.setText("Resend Code");
                resend_code.setTextColor(getResources().getColor(R.color.app_bar));
                // The black ticking text turns app_bar-colored and underlined once it can be
                // tapped again.
                resend_code.setPaintFlags(resend_code.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                isRunning = false;
            }
        }.start();

        // Resend code button click event (Resend code)
        resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignored while the countdown runs; otherwise the link is disabled until
                // resend_code_delegate replies, and the timer is restarted for a new 20-second
                // wait.
                if (!isRunning) {
                    Util.setEnabled(resend_code, false);
                    new GetVerificationCodeTask(resend_code_delegate).execute(Constants.SERVER_URL + "send_verification_code", PHONE_NUMBER);
                    countDownTimer.start();
                }
            }

        });

        // Runs after every styled view above has been looked up, since it sets their typefaces.
        setTypeFace();

        // radio button group
        genderRadioGroup = findViewById(R.id.gender_radio_group);
        // Maps the chosen button to the gender code sent at signup; an id outside the three leaves
        // the previous value.
        genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // checkedId is the RadioButton selected
                genderErrorImage.setVisibility(View.INVISIBLE);

                if (checkedId == R.id.rbtn_male) {
                    gender = 0; // male
                } else if (checkedId == R.id.rbtn_female) {
                    gender = 1; // female
                } else if (checkedId == R.id.rbtn_other) {
                    gender = 2; // other
                }
            }

        });

        // Looked up after the radio listener is attached; that listener reads this field only when
        // it fires.
        genderErrorImage = findViewById(R.id.iv_gender_error);
    }

    /**
     * Checks the signup form in a fixed order (first name, last name, birth date, a pin of at
     * least 4 characters, gender) and flags only the first failure, since the branches are chained
     * with else-if. Returns true only when all pass.
     */
    public boolean validationCheck() {
        boolean cancel = false;

        if (TextUtils.isEmpty(editText_fname.getText().toString().trim())) {
            // The white span covers the whole message: 23 is the length of "Please Enter First
            // Name", as 22 and 27 are for the two messages below.
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.WHITE);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder("Please Enter First Name");
            ssbuilder.setSpan(fgcspan, 0, 23, 0);
            editText_fname.setError("Please Enter First Name");
            focusView = editText_fname;
            cancel = true;
        } else if (TextUtils.isEmpty(editText_lname.getText().toString().trim())) {
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.WHITE);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder("Please Enter Last Name");
            ssbuilder.setSpan(fgcspan, 0, 22, 0);
            editText_lname.setError(ssbuilder);
            focusView = editText_lname;
            focusView.requestFocus();
            cancel = true;
        } else if (TextUtils.isEmpty(dob.getText().toString())) {
            ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.WHITE);
            SpannableStringBuilder ssbuilder = new SpannableStringBuilder("Please Select Date of Birth");
            ssbuilder.setSpan(fgcspan, 0, 27, 0);
            dob.setError(ssbuilder);
            focusView = dob;
            cancel = true;
        } else if (pinCode.getText().toString().length() < 4) {
            Toast.makeText(VerificationActivity.this, "Please enter 4-digit code", Toast.LENGTH_SHORT).show();
            focusView = pinCode;
            cancel = true;
        } else if (gender == -1) {
            // none selected
            genderErrorImage.setVisibility(View.VISIBLE);
            cancel = true;
        }


        if (cancel) {
            // There was an error; focus the form field with an error.
            try {
                // The DOB field is not refocused because gaining focus would open the date picker
                // again. A null focusView, as in the gender case with no earlier failure, is
                // caught here and the method still returns false.
                if (focusView.getId() != dob.getId()) {
                    focusView.requestFocus();
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Both modes send a validate_phone request through ValidatePhoneTask with profile_delegate as
     * callback, disabling Next and showing the spinner until it answers; with no connection only a
     * toast appears and nothing is disabled.
     */
    private void onClickNext() {
        if (NUMBER_EXIST_FLAG) {
            if (pinCode.getText().toString().length() == 4) {
                if (Util.checkInternetConnection(VerificationActivity.this)) {
                    Util.setEnabled(next, false);
                    progressBar.setVisibility(View.VISIBLE);
                    // Login sends the number, the code and the mode "login".
                    new ValidatePhoneTask(profile_delegate).execute(Constants.SERVER_URL + "validate_phone", PHONE_NUMBER, pinCode.getText().toString(), "login");
                } else {
                    Toast.makeText(this, "Internet connection seems offline!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(VerificationActivity.this, "Please enter 4-digit code", Toast.LENGTH_SHORT).show();
            }

        } else {

            if (validationCheck()) {
                if (Util.checkInternetConnection(VerificationActivity.this)) {
                    Util.setEnabled(next, false);
                    progressBar.setVisibility(View.VISIBLE);
                    // Signup adds the trimmed names, the birth date as MONTH/DAY/YEAR from
                    // onDateSet (for example "3/5/Y") and the gender code 0, 1 or 2 as text;
                    // validationCheck has already required each of them.
                    new ValidatePhoneTask(profile_delegate).execute(Constants.SERVER_URL + "validate_phone", PHONE_NUMBER,
                            pinCode.getText().toString(), "signup", editText_fname.getText().toString().trim(), editText_lname.getText().toString().trim(),
                            MONTH + "/" + DAY + "/" + YEAR, String.valueOf(gender)); // pass gender
                } else {
                    Toast.makeText(this, "Internet connection seems offline!", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Always returns true, so the pin listener always submits and the other callers see no change.
     */
    private boolean validateNextBtn() {
        return true;
    }

    /**
     * Each font is loaded from assets only on the first call and kept in its field; the regular
     * face goes to body text and the pin, and the bold one to the header, title and resend link.
     */
    public void setTypeFace() {

        if (spartanMBTypeface == null)
            spartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.FONT_PATH);

        if (spartanMBBoldTypeface == null)
            spartanMBBoldTypeface = Typeface.createFromAsset(getAssets(), Constants.BOLD_FONT_PATH);

        if (semiBoldspartanMBTypeface == null)
            semiBoldspartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.SEMI_BOLD_FONT_PATH);

        if (spartanMBTypeface != null) {
            tv_welcome.setTypeface(spartanMBTypeface);
            tv_phoneNumberText.setTypeface(spartanMBTypeface);
            tv_cell_number.setTypeface(spartanMBTypeface);
            textInputLayout_first_name.setTypeface(spartanMBTypeface);
            textInputLayout_last_name.setTypeface(spartanMBTypeface);
            textInputLayout_dob.setTypeface(spartanMBTypeface);
            pinCode.setTypeFace(spartanMBTypeface);
            tvFreeDeliveries.setTypeface(spartanMBTypeface);
            tvDone.setTypeface(spartanMBTypeface);
        }

        if (spartanMBBoldTypeface != null) {
            tv_header.setTypeface(spartanMBBoldTypeface);
            title.setTypeface(spartanMBBoldTypeface);
            resend_code.setTypeface(spartanMBBoldTypeface);
        }
    }

    /**
     * Called only after a successful validate_phone reply; writes the profile fields to
     * preferences and marks the user as logged in.
     */
    public void saveProfile(Profile profile) {
        // save user profile in shared preferences
        prefs.setValue("auth_token", "" + profile.getAuth_token());
        prefs.setValue("first_name", profile.getFirst_name());
        prefs.setValue("last_name", profile.getLast_name());
        prefs.setValue("dob", profile.getDob().toString());
        prefs.setValue("phone_number", "" + profile.getPhone_number());
        prefs.setValue("country_code", "" + profile.getCountry_code());
        prefs.setValue("img_url", "" + profile.getImg_url());
        prefs.setValue("email", "" + profile.getEmail());
        prefs.setBool("islogin", true); // user logged in now
        prefs.setInt("id", profile.getId()); // set user id
        prefs.setValue("profile_image", profile.getProfile_image());

        // free delivery count and package info
        prefs.setInt("pref_deliveries_left", profile.getFreeDeliveryCount());
        prefs.setInt("pref_package_count", profile.getPackage_count());
        prefs.setBool("pref_is_package", profile.isIs_package()); // set if user has package or not
        prefs.setBool("is_sms_active", profile.isIs_sms_active());

        // The token registration reads auth_token back from preferences, so it must follow the
        // writes above.
        RefreshFcmTokenService.refrshFcmToken(this);
        new RegisterFCMTask().execute(Constants.SERVER_URL + "register_fcm_token", prefs.getValue("auth_token", ""), prefs.getValue("fcm_token", ""));

    }
}
