/*
 * Application-wide hooks that load the server URL, show force-update prompts and restart the store
 * screen after a long absence. It registers itself for every activity's lifecycle callbacks and as
 * an observer of the whole process's lifecycle. Each activity creation reloads the server URL from
 * preferences into Constants. While an activity is resumed, a local broadcast receiver is
 * registered and a dialog helper is bound to that activity, so a force-update broadcast shows its
 * dialog on the visible screen. The process stop and start events record timestamps, and on return
 * after 30 minutes or more the store screen is relaunched if it is the top activity.
 */
package co.cyrevex.delivery.Application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.cyrevex.delivery.SplashActivity;
import co.cyrevex.delivery.StoreActivity;
import co.cyrevex.delivery.Utils.Constants;
import co.cyrevex.delivery.Utils.CustomDialogues;
import co.cyrevex.delivery.Utils.Prefs;

import io.branch.referral.Branch;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {


    /**
     * Holds the application context once onCreate has run, for code that has no Context of its
     * own.
     */
    public static Context app_context;

    private static final String TAG = "MyApplication";


    private Prefs prefs;
    private ForceUpdateBroadcast forceUpdateBroadcast;
    private CustomDialogues customDialog;
    /**
     * backgroundTime stays null until the first ON_STOP, so the first ON_START after launch skips
     * the elapsed-time check.
     */
    Date foreGroundTime, backgroundTime;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        MyApplication.app_context = this.getApplicationContext();
        forceUpdateBroadcast = new ForceUpdateBroadcast();
        prefs = new Prefs(getApplicationContext());
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        Branch.enableLogging();

        // Branch object initialization
        Branch.getAutoInstance(this);
    }


    private boolean clearTaskStack = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Runs on every activity creation, so a "server_url" saved in preferences replaces the URL
        // in Constants; when none is saved, the current value is kept.
        Constants.SERVER_URL = prefs.getValue("server_url", Constants.SERVER_URL);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A new dialog helper is made for each resumed activity, so the force-update dialog
        // attaches to the screen the user is looking at.
        customDialog = new CustomDialogues(activity);
        // Registration is paired with the unregister in onActivityPaused, so the receiver is
        // listening only while some activity is resumed.
        LocalBroadcastManager.getInstance(activity).registerReceiver(forceUpdateBroadcast, new IntentFilter(Constants.ACTION_FORCE_UPDATE_BROADCAST));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(forceUpdateBroadcast);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Reads the store link and message extras from the broadcast and hands them to the dialog
     * helper of the last resumed activity.
     */
    class ForceUpdateBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String playStoreUrl = intent.getStringExtra(Constants.EXTRA_PLAY_STORE_LINK);
            String message = intent.getStringExtra(Constants.EXTRA_FORCE_UPDATE_MESSAGE);
            customDialog.showForceUpdateDialog(message, playStoreUrl);
        }
    }

    /**
     * CALLED IN FOREGROUND: RESTARTS STORE SCREEN AFTER 30+ MINUTES IN BACKGROUND
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {

        try {

            ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            Calendar cal = Calendar.getInstance();
            foreGroundTime = cal.getTime();

            // On a foreground return, the elapsed time is split into hours, minutes and seconds,
            // and only hours and minutes decide whether to relaunch.
            if (backgroundTime != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm:ss aa");
                // Math.abs keeps the difference positive whatever the order of the two times.
                long different = Math.abs(backgroundTime.getTime() - foreGroundTime.getTime());

                long secondsInMilli = 1000;
                long minutesInMilli = secondsInMilli * 60;
                long hoursInMilli = minutesInMilli * 60;

                long elapsedHours = different / hoursInMilli;
                different = different % hoursInMilli;

                int elapsedMinutes = (int) (different / minutesInMilli);
                different = different % minutesInMilli;

                int elapsedSeconds = (int) (different / secondsInMilli);

                // Whole hours must also be checked because the minutes are only the remainder.
                // Example: 1 h 5 min gives 3,900,000 ms, which is 1 hour with a remainder of
                // 300,000 ms or 5 minutes; this passes through elapsedHours > 0. A 45 min gap
                // gives 0 hours and 45 minutes and passes through the minutes test.
                if (elapsedHours > 0 || elapsedMinutes >= 30) {
                    // getRunningTasks(1) returns at most the single top task, so only the activity
                    // currently on top is compared.
                    List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(1);
                    for (ActivityManager.RunningTaskInfo taskInfo : info) {
                        String className = taskInfo.topActivity.getClassName();
                        String activityName = "co.cyrevex.delivery" + ".StoreActivity";

                        if (className.equals(activityName)) {
                            Intent intent = new Intent(getApplicationContext(), StoreActivity.class);
                            intent.putExtra("Destroy", true);
                           SplashActivity.context.startActivity(intent);
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any Throwable is logged and swallowed, so a failure here never stops the app from
            // coming to the foreground.
            Log.i(TAG, "Throwable caught: " + throwable.getMessage(), throwable);
        }
    }

    /**
     * CALLED IN BACKGROUND
     */

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        Calendar cal = Calendar.getInstance();
        // Only the time is stored here; onMoveToForeground compares against it on the next
        // ON_START.
        backgroundTime = cal.getTime();

    }


}
