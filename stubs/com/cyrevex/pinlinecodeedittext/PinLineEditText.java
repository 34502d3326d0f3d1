// Stand-in for com.cyrevex.pinlinecodeedittext.PinLineEditText (the maker's own widget, not served
// by any registry): an EditText for a 4-digit code, with a line under each digit. The listener hears
// done() once all digits are typed; setAllLinesRed marks a wrong code until the text changes.
package com.cyrevex.pinlinecodeedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class PinLineEditText extends AppCompatEditText {

    private static final int PIN_LENGTH = 4;
    private static final int LINE_COLOR = Color.DKGRAY;
    private static final int ERROR_COLOR = Color.RED;

    public interface PinLineEditTextListener {
        void done();
    }

    private final Paint linePaint = new Paint();
    private PinLineEditTextListener listener;

    public PinLineEditText(Context context) {
        this(context, null);
    }

    public PinLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        setBackground(null);
        linePaint.setStrokeWidth(4f);
        linePaint.setColor(LINE_COLOR);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    setLineColor(LINE_COLOR);
                }
                if (s.length() == PIN_LENGTH && listener != null) {
                    listener.done();
                }
            }
        });
    }

    public void setPinLineEditTextListener(PinLineEditTextListener listener) {
        this.listener = listener;
    }

    public void setAllLinesRed() {
        setLineColor(ERROR_COLOR);
    }

    public void removeAllText() {
        setText("");
    }

    public void setTypeFace(Typeface typeface) {
        setTypeface(typeface);
    }

    private void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) PIN_LENGTH;
        float y = getHeight() - getPaddingBottom() - linePaint.getStrokeWidth();
        for (int i = 0; i < PIN_LENGTH; i++) {
            float x = getPaddingLeft() + slot * i;
            canvas.drawLine(x + slot * 0.15f, y, x + slot * 0.85f, y, linePaint);
        }
    }
}
