// Stand-in for JPush's JPushInterface (not served by any registry; the real SDK needs JPush's
// services and native libraries): init and lifecycle calls do nothing, the registration id is one of
// this stand-in's own making, generated once per install and kept in SharedPreferences. The
// ACTION_/EXTRA_ names carry JPush's documented values so a receiver can be fed the same intents.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";

    private static final String PREFS = "jpush_standin";
    private static final String KEY_ID = "registration_id";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        // No SDK log to switch.
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    /** Returns this install's id: made on first use (hex, no dashes) and stored from then on. */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }

    public static void clearAllNotifications(Context context) {
        // This stand-in posts no notifications, so there are none of its own to clear.
    }

    public static void onResume(Context context) {
        // No push statistics to report.
    }

    public static void onPause(Context context) {
        // No push statistics to report.
    }
}
