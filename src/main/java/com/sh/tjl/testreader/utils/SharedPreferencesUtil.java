package com.sh.tjl.testreader.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The reader's settings (for example the night-mode flag "isNight"), kept in one preference file
 * that SgsApplication opens at start-up with init(context, name, mode).
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil sInstance;

    private final SharedPreferences prefs;

    private SharedPreferencesUtil(Context context, String name, int mode) {
        prefs = context.getSharedPreferences(name, mode);
    }

    public static void init(Context context, String name, int mode) {
        sInstance = new SharedPreferencesUtil(context, name, mode);
    }

    /** The instance made by init; null before init has run. */
    public static SharedPreferencesUtil getInstance() {
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
