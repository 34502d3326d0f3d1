/*
 * Shows the app settings screen, where a switch turns SMS notifications on or off and three links
 * open the terms page, the privacy page or a help email. The switch starts from the stored
 * is_sms_active flag, and each toggle sends "yes" or "no" with the saved auth token to the
 * update_settings endpoint. The task reports back through the delegate, which stores the switch
 * state only when the server confirms and shows a toast otherwise. Setting the initial switch
 * state before the listeners are attached keeps the stored state from being sent back to the
 * server on launch.
 */
package co.cyrevex.delivery;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.cyrevex.delivery.Interfaces.UpdateProfileInterface;
import co.cyrevex.delivery.Tasks.UpdateSmsSettingsTask;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;

public class AppSettingsActivity extends AppCompatActivity {

    /**
     * Views are looked up in init, which must run after setContentView so that findViewById can
     * find them.
     */
    private TextView tutorial_text, settings, title, tv_tutorial, tv_terms, tv_privacy, tv_help;
    private Switch tutorial_switch;
    private Prefs prefs;
    private LinearLayout llBack;
    private ImageView back;
    /**
     * Callback handed to each UpdateSmsSettingsTask; assigned in setupListeners.
     */
    private UpdateProfileInterface delegate;

    /**
     * Cached fonts loaded from assets the first time setTypeFace runs.
     */
    private Typeface spartanMBTypeface;
    private Typeface spartanMBBoldTypeface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        init();
    }

    public void init() {
        prefs = new Prefs(this);

        back = (ImageView)findViewById(R.id.back);
        title = findViewById(R.id.title);
        settings = findViewById(R.id.settings);
        tv_tutorial = findViewById(R.id.tv_tutorial);
        tutorial_text = findViewById(R.id.tutorial_text);
        tutorial_switch = findViewById(R.id.tutorial_switch);
        llBack = findViewById(R.id.llBack);
        tv_terms = findViewById(R.id.tv_terms);
        tv_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.openUrlInBrowser(AppSettingsActivity.this, Constants.TERMS_CONDITIONS_URL);
            }
        });

        tv_privacy = findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.openUrlInBrowser(AppSettingsActivity.this, Constants.PRIVACY_POLICY_URL);
            }
        });

        tv_help = findViewById(R.id.tv_help);
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.composeEmail(AppSettingsActivity.this, Constants.EMAIL_ADDRESS, Constants.EMAIL_SUBJECT);
            }
        });

        // The missing-flag default of false leaves the switch off on a first launch; this happens
        // before setupListeners so no request is fired.
        if (!prefs.getBool("is_sms_active", false))
            tutorial_switch.setChecked(false);
        else
            tutorial_switch.setChecked(true);

        setupListeners();
        setTypeFace();
    }

    /*-------------------------------------- Setup Listeners --------------------------------------*/
    private void setupListeners() {
        // Clears any listener already on the switch before attaching the one below.
        tutorial_switch.setOnCheckedChangeListener(null);

        tutorial_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state: true sends "yes", false sends "no", each with the
                // stored auth token (empty if none is saved).
                if (b) {
                    // delegate is read from the field when the user toggles, so its assignment
                    // below has already happened by the time any task is created.
                    UpdateSmsSettingsTask updateSmsSettingsTask = new UpdateSmsSettingsTask(delegate);
                    updateSmsSettingsTask.execute(Constants.SERVER_URL+"update_settings", prefs.getValue("auth_token", ""), "yes");
                } else {
                    UpdateSmsSettingsTask updateSmsSettingsTask = new UpdateSmsSettingsTask(delegate);
                    updateSmsSettingsTask.execute(Constants.SERVER_URL+"update_settings", prefs.getValue("auth_token", ""), "no");
                }
            }
        });

        delegate = new UpdateProfileInterface() {
            @Override
            public void profileUpdated(boolean flag) {
                // flag reports whether the server accepted the change; the switch's current
                // checked state is what gets saved, not the value that was sent.
                if (flag) {
                    if (tutorial_switch.isChecked())
                        prefs.setBool("is_sms_active", true);
                    else
                        prefs.setBool("is_sms_active", false);
                } else
                    Toast.makeText(AppSettingsActivity.this, "Updating Failed !", Toast.LENGTH_LONG).show();
            }
        };

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /*-------------------------------------- Setup Listeners --------------------------------------*/

    public void setTypeFace(){
        // Fonts are created only when the fields are still null, then the regular font goes to the
        // body text and the bold font to the three headings.
        if(spartanMBTypeface == null)
            spartanMBTypeface= Typeface.createFromAsset(getAssets(), Constants.FONT_PATH);
        if(spartanMBBoldTypeface == null)
            spartanMBBoldTypeface = Typeface.createFromAsset(getAssets(), Constants.BOLD_FONT_PATH);
           if(spartanMBTypeface!=null){
               tutorial_text.setTypeface(spartanMBTypeface);
            }
            if(spartanMBBoldTypeface!=null){
                settings.setTypeface(spartanMBBoldTypeface);
                title.setTypeface(spartanMBBoldTypeface);
                tv_tutorial.setTypeface(spartanMBBoldTypeface);
            }

    }
}
