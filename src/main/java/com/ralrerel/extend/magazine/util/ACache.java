package com.ralrerel.extend.magazine.util;

import android.content.Context;

import java.io.File;

/**
 * The store module's handle on the app's file cache (com.sh.labor.book.utils.ACache): the same
 * "ACache" folder, so the module reads what the app stored.
 */
public class ACache extends com.sh.labor.book.utils.ACache {

    private static ACache sInstance;

    private ACache(File cacheDir) {
        super(cacheDir);
    }

    public static synchronized ACache get(Context context) {
        if (sInstance == null) {
            sInstance = new ACache(new File(context.getCacheDir(), "ACache"));
        }
        return sInstance;
    }
}
