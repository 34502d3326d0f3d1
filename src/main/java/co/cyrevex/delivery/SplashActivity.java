/*
 * Splash screen that loads stored settings, slides the logo up, and decides the next screen from
 * Branch deep-link data. onCreate calls init, which creates prefs, before onStart starts the
 * Branch session, so prefs is ready when the callback runs. onNewIntent re-initializes the session
 * when a new link arrives. The callback opens DispensaryDetailActivity when the link carries a
 * non-empty dispensary id. If the id is empty, or any lookup throws, it clears the dine-in data
 * and opens CategorySelectionActivity after half a second.
 */
package co.cyrevex.delivery;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.Parser;
import co.cyrevex.delivery.Utils.Prefs;
import co.cyrevex.delivery.Utils.Util;
import co.cyrevex.delivery.models.Dispensary;
import co.cyrevex.delivery.models.MatchedCities;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private final String TAG = SplashActivity.class.getSimpleName();
    ImageView logo;

    public static Context context;
    Prefs prefs;

    @Override
    protected void onStart() {
        super.onStart();

        // Branch init
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener)
                .withData(this.getIntent() != null ? this.getIntent().getData() : null)
                .init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new deep link arrived while the activity is running: re-init Branch to get the new params
        this.setIntent(intent);
        Branch.sessionBuilder(this).withCallback(branchReferralInitListener).reInit();
    }

    private Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            Log.d(TAG, "onInitFinished: Finished");
            try {

                // outletId and dispensaryId are required, so getString throws when either is
                // missing and control goes to the catch block. tableNo and name fall back to
                // empty.
                String outletId = referringParams.getString("outletId");
                String tableNo = referringParams.has("tableNo") ? referringParams.getString("tableNo") : "";
                String dispensaryId = referringParams.getString("dispensaryId");
                // A present isDeepLink flag maps true to "dinein" and false to "pickup". An absent
                // flag gives an empty type.
                String type = referringParams.has("isDeepLink") ? referringParams.getBoolean("isDeepLink") ? "dinein" : "pickup" : "";

                String outletName = referringParams.has("name") ? referringParams.getString("name") : "";
                outletName = outletName != null ? outletName : "";

                // The values "-1" and "undefined" mean there is no table and are stored as empty.
                if (tableNo != null && tableNo.equals("-1") || tableNo.equals("undefined")) {
                    tableNo = "";
                }

                // Only encoded spaces are decoded, so "Main%20Hall" becomes "Main Hall" and other
                // escapes stay as they are.
                outletName = outletName.replace("%20", " ");

                if (!dispensaryId.equals("")) {

                    // Store table no and outlet id in preferences
                    Util.setDinein(true, outletId, tableNo, prefs, type, outletName);

                    // Go to store home screen
                    Intent intent = new Intent(SplashActivity.this, DispensaryDetailActivity.class);
                    String dispId = String.valueOf(dispensaryId);
                    // The dispensary model is built from the id alone and passed as the "model"
                    // extra.
                    intent.putExtra("model", new Dispensary(dispId));
                    startActivity(intent);
                    // Finishing removes the splash from the back stack.
                    finish();

                } else {

                    // Go to categories screen
                    navigateCategoryScreen();
                }

            } catch (Exception ex) {
                // This also catches a null referringParams, which the session can deliver
                // alongside an error.
                ex.printStackTrace();

                // Go to categories screen
                navigateCategoryScreen();
            }

        }
    };

    private void navigateCategoryScreen() {

        // The handler posts to the looper of the current thread, here the main thread, and runs
        // 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Remove id and table no from preferences
                Util.setDinein(false, "", "", prefs, "", "");

                // Go to categories screen
                Intent intent = new Intent(SplashActivity.this, CategorySelectionActivity.class);
                startActivity(intent);
                finish();

            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prevent android font scaling
        Configuration configuration = getResources().getConfiguration();
        // The font scale is forced to 1, so scaledDensity equals density. For example, a density
        // of 2.0 gives a scaledDensity of 2.0 whatever the system text size is.
        configuration.fontScale = (float) 1;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = getResources().getConfiguration().fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(getResources().getConfiguration(), metrics);

        setContentView(R.layout.activity_splash);
        // The static field keeps a reference to this activity instance for use elsewhere.
        context = this;
        init();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system bars are hidden again on each focus change, because they can reappear after
        // dialogs or app switches.
        Util.hideSystemUI(this);
    }

    public void init() {

        prefs = new Prefs(this);

        // A server URL saved in prefs overrides the built-in default. The privacy policy URL
        // changes only when that URL matches the live or the dev server; otherwise it stays as it
        // was.
        Constants.SERVER_URL = prefs.getValue("server_url", Constants.SERVER_URL);
        if (Constants.SERVER_URL.equals(Constants.LIVE_SERVER_URL)) {
            Constants.PRIVACY_POLICY_URL = Constants.PRIVACY_POLICY_URL_LIVE;

        } else if (Constants.SERVER_URL.equals(Constants.DEV_SERVER_URL)) {
            Constants.PRIVACY_POLICY_URL = Constants.PRIVACY_POLICY_URL_DEV;
        }

        logo = findViewById(R.id.iv_splash_logo);

        // Service areas are parsed only when a non-empty list was saved, so any existing list is
        // left alone otherwise.
        if (!prefs.getValue("service_areas", "").equals("")) {
            MatchedCities.serviceAreas = Parser.parseCityList(prefs.getValue("service_areas", ""));
        }


        slideToTop(logo);
    }

    public void slideToTop(final ImageView view) {
        // The logo moves vertically from 500 px below its place up to its laid-out position.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 500, 0);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Not required
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!prefs.getValue("config_obj", "").equals("")) {

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Not required
            }
        });

        animate.setDuration(1000);
        // Fill-after keeps the logo at its end position once the one-second animation ends.
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.VISIBLE);
    }

}
