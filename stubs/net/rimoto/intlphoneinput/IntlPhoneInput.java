// Stand-in for net.rimoto.intlphoneinput.IntlPhoneInput (IntlPhoneInput library, not served by any
// registry), with the members the app calls. A view wrapping an EditText for the national number;
// the country comes from setCustomCountry. Numbers are checked simply (digit count) and given in
// E.164 form: "+" + dial code + national digits.
package net.rimoto.intlphoneinput;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IntlPhoneInput extends LinearLayout {

    /** E.164 allows at most 15 digits, dial code included. */
    private static final int MAX_DIGITS = 15;
    /** Fewer national digits than this is not taken as a phone number. */
    private static final int MIN_NATIONAL_DIGITS = 6;

    public interface IntlPhoneInputListener {
        void done(View view, boolean isValid);
    }

    public interface myFocusListeners {
        void gotFocus();

        void lostFocus();
    }

    private final EditText mPhoneEdit;
    private Country mCountry;

    public IntlPhoneInput(Context context) {
        this(context, null);
    }

    public IntlPhoneInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mPhoneEdit = new EditText(context);
        mPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        mPhoneEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mPhoneEdit.setSingleLine(true);
        addView(mPhoneEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setListener(final myFocusListeners listener) {
        mPhoneEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    listener.gotFocus();
                } else {
                    listener.lostFocus();
                }
            }
        });
    }

    public void setOnKeyboardDone(final IntlPhoneInputListener listener) {
        mPhoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    listener.done(IntlPhoneInput.this, isValid());
                }
                return false;
            }
        });
    }

    /** Clears the focus and hides the cursor, so the field shows without being edited. */
    public void removeFocusAndCursor() {
        mPhoneEdit.setCursorVisible(false);
        mPhoneEdit.clearFocus();
    }

    /** A null country clears the selection; numbers without a leading "+" then have no E.164 form. */
    public void setCustomCountry(Country country) {
        mCountry = country;
    }

    public void setRawText(String text) {
        mPhoneEdit.setText(text);
    }

    public String getRawText() {
        return mPhoneEdit.getText().toString();
    }

    public void setTypeFace(Typeface typeface) {
        mPhoneEdit.setTypeface(typeface);
    }

    /**
     * The number in E.164 form, or null when it has none. A text starting with "+" already carries
     * its dial code; any other text is taken as a national number of the selected country, leading
     * zeros dropped.
     */
    public String getNumber() {
        String raw = getRawText().trim();
        String digits = raw.replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return null;
        }
        if (raw.startsWith("+")) {
            return "+" + digits;
        }
        if (mCountry == null) {
            return null;
        }
        return "+" + mCountry.getDialCode() + digits.replaceFirst("^0+", "");
    }

    /** The E.164 number when it is valid, else null. */
    public String getFormattedNumber() {
        return isValid() ? getNumber() : null;
    }

    public boolean isValid() {
        String number = getNumber();
        if (number == null) {
            return false;
        }
        int digits = number.length() - 1;
        int dialDigits = mCountry != null && !getRawText().trim().startsWith("+")
                ? String.valueOf(mCountry.getDialCode()).length() : 1;
        return digits <= MAX_DIGITS && digits - dialDigits >= MIN_NATIONAL_DIGITS;
    }
}
