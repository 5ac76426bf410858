package com.sh.tjl.testreader.utils;

import android.content.Context;

/**
 * Holds the application context for the reader's helpers; SgsApplication sets it at start-up.
 */
public class AppUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return sContext;
    }
}
