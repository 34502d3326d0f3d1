/*
 * Lets the user pick a label for a place, Home, Work or a typed custom label, and returns it to
 * the caller under EXTRA_PLACE_LABEL. The incoming label, read from the same extra, decides which
 * row shows the selected tick. Each row click and the keyboard Done action set enumPlaceLabel and
 * then call setResultIntent, which checks custom labels before finishing with RESULT_OK. Leaving
 * through either back control finishes without setting a result.
 */
package co.cyrevex.delivery;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Util;

public class SetLabelActivity extends AppCompatActivity {

    private ImageView ivBack, ivSelectedTick;
    private TextView tvPlaceLabelHome, tvBack, tvAppBarTitle, tvPlaceLabelWork, tvCustomLabelLbl;
    private ViewGroup layoutPlaceLabelHome, layoutPlaceLabelWork, layoutPlaceLabelCustom;
    private EditText etPlaceLabelCustom;
    private Typeface spartanMBTypeface, spartanMBBoldTypeface;
    private String placeLabel;
    /**
     * Kind of the current choice; setResultIntent reads it to decide whether to check the label,
     * so each caller sets it first.
     */
    private Constants.ENUM_PLACE_LABEL enumPlaceLabel;
    private CustomDialogues customDialogues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_label);

        init();
    }

    /**
     * Initialisation all the resources
     */
    private void init() {
        customDialogues = new CustomDialogues(this);
        tvAppBarTitle = findViewById(R.id.tvAppbarTitle);
        tvBack = findViewById(R.id.tvBack);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivBack = findViewById(R.id.back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutPlaceLabelHome = findViewById(R.id.layoutPlaceLabelHome);
        layoutPlaceLabelHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enumPlaceLabel = Constants.ENUM_PLACE_LABEL.Home;
                // Home and Work return the enum's string form as the label.
                setResultIntent(enumPlaceLabel.toString());
            }
        });
        tvPlaceLabelHome = findViewById(R.id.tvPlaceLabel);
        layoutPlaceLabelWork = findViewById(R.id.layoutPlaceLabelWork);
        layoutPlaceLabelWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enumPlaceLabel = Constants.ENUM_PLACE_LABEL.Work;
                setResultIntent(enumPlaceLabel.toString());
            }
        });
        tvPlaceLabelWork = findViewById(R.id.tvPlaceLabelWork);
        layoutPlaceLabelCustom = findViewById(R.id.layoutPlaceLabelCustom);
        tvCustomLabelLbl = findViewById(R.id.tvCustomLabelLbl);
        etPlaceLabelCustom = findViewById(R.id.etPlaceLabelCustom);
        etPlaceLabelCustom.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is handled; other actions return false so the keyboard
                // keeps its default behaviour.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    // Input is trimmed, so text of only spaces counts as empty and nothing is
                    // returned.
                    if (!etPlaceLabelCustom.getText().toString().trim().isEmpty()) {
                        enumPlaceLabel = Constants.ENUM_PLACE_LABEL.CUSTOM;
                        setResultIntent(etPlaceLabelCustom.getText().toString().trim());
                        return true;
                    } else {
                        return false;
                    }
                }

                return false;
            }
        });
        ivSelectedTick = findViewById(R.id.ivSelectedTick);
        ivSelectedTick.setVisibility(View.INVISIBLE);

        placeLabel = getIntent().getStringExtra(Constants.EXTRA_PLACE_LABEL);
        enumPlaceLabel = Util.getPlaceLabelEnum(placeLabel);

        // Any label other than Home or Work leaves selectedView null, so the tick stays hidden.
        ViewGroup selectedView = null;
        if (enumPlaceLabel == Constants.ENUM_PLACE_LABEL.Home) {
            selectedView = layoutPlaceLabelHome;
        } else if (enumPlaceLabel == Constants.ENUM_PLACE_LABEL.Work) {
            selectedView = layoutPlaceLabelWork;
        }

        if (selectedView == null) {
            ivSelectedTick.setVisibility(View.INVISIBLE);
        } else {
            ivSelectedTick.setVisibility(View.VISIBLE);
            // A view can have only one parent and addView throws if it already has one, so the
            // tick is detached from its layout before it moves into the selected row.
            if (ivSelectedTick.getParent() != null)
                ((ViewGroup) ivSelectedTick.getParent()).removeView(ivSelectedTick);
            selectedView.addView(ivSelectedTick);
        }


        setTypeFace();
    }

    /**
     * Setting result intent when place is selected
     *
     * @param placeLabel label returned to the calling activity
     */
    private void setResultIntent(String placeLabel) {

        // Rejects a custom label that matches the Home or Work string, ignoring case; e.g. if
        // Work's string is "Work", typing " work " trims to "work" and matches, so the dialog is
        // shown and the screen stays open.
        if (this.enumPlaceLabel == Constants.ENUM_PLACE_LABEL.CUSTOM &&
                (placeLabel.equalsIgnoreCase(Constants.ENUM_PLACE_LABEL.Home.toString()) ||
                        placeLabel.equalsIgnoreCase(Constants.ENUM_PLACE_LABEL.Work.toString()))) {
            String err_msg = getResources().getString(R.string.str_set_label_msg_error_custom_label);
            String heading = getResources().getString(R.string.str_alert_heading);
            String ok_btn = getResources().getString(R.string.str_dialog_option_ok);
            customDialogues.showMessageDialog(err_msg, ok_btn, heading);
            return;
        }
        Intent mIntent = new Intent();
        // The label goes back under the same extra key it arrived with.
        mIntent.putExtra(Constants.EXTRA_PLACE_LABEL, placeLabel);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    /**
     * setting up the typeface
     */
    public void setTypeFace() {
        // Fonts are loaded from assets once; bold is used for headings and the back text, regular
        // for the labels and the input.
        if (spartanMBTypeface == null) {
            spartanMBTypeface = Typeface.createFromAsset(getAssets(), Constants.FONT_PATH);
        }

        if (spartanMBBoldTypeface == null) {
            spartanMBBoldTypeface = Typeface.createFromAsset(getAssets(), Constants.BOLD_FONT_PATH);
        }

        tvBack.setTypeface(spartanMBBoldTypeface);
        tvAppBarTitle.setTypeface(spartanMBBoldTypeface);
        tvPlaceLabelHome.setTypeface(spartanMBTypeface);
        tvPlaceLabelWork.setTypeface(spartanMBTypeface);
        etPlaceLabelCustom.setTypeface(spartanMBTypeface);
        tvCustomLabelLbl.setTypeface(spartanMBBoldTypeface);
    }

}
