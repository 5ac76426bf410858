// Stand-in for Umeng share 4.x's OauthHelper (not served by any registry): which platforms this
// install has authorized, kept in SharedPreferences with the uid this stand-in made for each.
package com.umeng.socialize.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.UUID;

public class OauthHelper {

    private static final String PREFS = "umeng_socialize_standin";

    private OauthHelper() {
    }

    public static boolean isAuthenticated(Context context, SHARE_MEDIA platform) {
        return prefs(context).contains(platform.name());
    }

    /** Marks the platform as authorized and returns its uid (made on first authorization). */
    public static String authorize(Context context, SHARE_MEDIA platform) {
        SharedPreferences sp = prefs(context);
        String uid = sp.getString(platform.name(), null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(platform.name(), uid).apply();
        }
        return uid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
