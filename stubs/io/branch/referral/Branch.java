package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Branch SDK's session entry point (io.branch.sdk.android:library): Branch's
 * link service can't be reached here, so the link the app was opened with is read on the phone.
 * The referring params are the link's own query parameters (numbers and true/false as JSON
 * values); without a link they hold no link data. Only the members the app calls.
 */
public class Branch {

    private static Branch instance;
    private static boolean logging;

    private Branch() {
    }

    /**
     * The context is never read. The SDK uses it to load the Branch key and set up the instance.
     */
    public static Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static void enableLogging() {
        logging = true;
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(activity);
    }

    /** Called back on the main thread once the session's referring params are known. */
    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public static class InitSessionBuilder {
        private final Activity activity;
        private BranchReferralInitListener callback;
        private Uri data;

        private InitSessionBuilder(Activity activity) {
            this.activity = activity;
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        public void init() {
            Uri link = data != null ? data : activity.getIntent() != null ? activity.getIntent().getData() : null;
            JSONObject params = paramsOf(link);
            if (logging) {
                android.util.Log.d("Branch", "session params " + params);
            }
            if (callback != null) {
                BranchReferralInitListener listener = callback;
                new Handler(Looper.getMainLooper()).post(() -> listener.onInitFinished(params, null));
            }
        }

        /** A new link arrived for a running activity: the session starts again from its intent. */
        public void reInit() {
            init();
        }
    }

    static JSONObject paramsOf(Uri link) {
        JSONObject params = new JSONObject();
        if (link == null || link.isOpaque()) {
            return params;
        }
        try {
            for (String name : link.getQueryParameterNames()) {
                params.put(name, valueOf(link.getQueryParameter(name)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    private static Object valueOf(String text) {
        if ("true".equals(text) || "false".equals(text)) {
            return Boolean.valueOf(text);
        }
        if (text.matches("-?\\d{1,18}")) {
            return Long.valueOf(text);
        }
        if (text.matches("-?\\d+\\.\\d+")) {
            return Double.valueOf(text);
        }
        return text;
    }
}
