package com.sh.labor.book.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * File locations of the app.
 */
public class FileUtils {

    /**
     * The app's private folder on external storage (Android/data/&lt;package&gt;/files), created when
     * absent; the internal files folder when no external storage is mounted. Files there are
     * removed with the app and need no storage permission.
     */
    public static String getSDCardPrivateParentPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
