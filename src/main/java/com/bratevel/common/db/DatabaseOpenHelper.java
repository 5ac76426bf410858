/*
 * Opens and caches one SQLiteDatabase file under FileUtils2.getRootDir() when external storage is
 * mounted, in the manner of Android's SQLiteOpenHelper but at a path of its own. The target
 * version is fixed at 2. A file at version 0 gets onCreate, and any other differing version gets
 * onUpgrade, each in one transaction with setVersion. All public methods are synchronized and
 * share the cached connection and the initializing flag, so a nested open from a callback throws
 * instead of recursing.
 */
package com.bratevel.common.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import com.bratevel.common.log.Logger;
import com.bratevel.common.util.FileUtils2;

import java.io.File;

public abstract class DatabaseOpenHelper{
    /**
     * Cached connection returned by both getters until close clears it.
     */
    private SQLiteDatabase database = null;
    private final String name;
    private final SQLiteDatabase.CursorFactory cursorFactory;
    private final int version;
    /**
     * True only while an open is in progress; close refuses to run while it is set.
     */
    private boolean initializing;

    public DatabaseOpenHelper(String name) {
        initializing = false;
        this.name = name;
        cursorFactory = null;
        version = 2;
    }

    /**
     * When storage is mounted, the root directory is created first if absent, so
     * openOrCreateDatabase can make the file there.
     */
    private static File getDatabaseFile(String databaseName) {
        String EXTERN_PATH = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            EXTERN_PATH =  FileUtils2.getRootDir()+File.separator;
            File f = new File(EXTERN_PATH);
            if (!f.exists())
                f.mkdirs();   	
        }
        Logger.error("mg", "EXTERN_PATH : " + new File(EXTERN_PATH+databaseName));
        return new File(EXTERN_PATH + databaseName);
    }

    /**
     * Returns the cached connection if it is open and writable; otherwise opens the file, brings
     * its version to 2 and caches it.
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        if (database != null && database.isOpen() && !database.isReadOnly())
            return database;
        if (initializing)
            throw new IllegalStateException("getWritableDatabase called recursively");
        SQLiteDatabase db = null;
        try {
            initializing = true;
            if (name == null) {
                db = SQLiteDatabase.create(null);
            } else {
                db = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(name).getPath(), cursorFactory);
            }
            // A new file reports version 0. The callback, setVersion and the commit share one
            // transaction, so a failing callback leaves the version unchanged and the next open
            // tries again.
            int myVersion = db.getVersion();
            if (myVersion != version) {
                db.beginTransaction();
                try {
                    if (myVersion == 0) {
                        onCreate(db);
                    } else {
                        int newVersion = version;
                        onUpgrade(db);
                    }
                    db.setVersion(version);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        } catch (Throwable throwable) {
            // On any failure the half-opened handle is closed and the error rethrown, and the
            // cached connection is left as it was.
            initializing = false;
            if (null != db) {
                db.close();
            }
            throw throwable;
        }
        initializing = false;
        // A previous cached connection, such as a read-only one, is closed before it is replaced.
        if (database != null) {
            try {
                database.close();
            } catch (Exception exception) {
            }
        }
        database = db;
        return db;
    }

    public abstract void onCreate(SQLiteDatabase db);

    /**
     * Any open cached connection is returned, even a read-only one. Otherwise a writable open is
     * tried first; for a named file an SQLiteException falls through to a direct open that runs no
     * schema callbacks.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db;
        if (database != null && database.isOpen())
            return database;
        if (initializing)
            throw new IllegalStateException("getReadableDatabase called recursively");
        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            if (name == null)
                throw e;
        }
        
        db = null;
        try {
            initializing = true;
                String path = getDatabaseFile(name).getPath();
                // A version mismatch throws here rather than running onUpgrade.
                db = SQLiteDatabase.openDatabase(path, cursorFactory, SQLiteDatabase.OPEN_READWRITE);
                if (db.getVersion() != version)
                    throw new SQLiteException("Can't upgrade read-only database from version " + db.getVersion() + " to " + version + ": " + path);
                database = db;
        } finally {
            initializing = false;
            // The new handle is closed here only when it was not adopted as the cache, that is
            // when the version check threw.
            if (db != null && db != database)
                db.close();
        }
        return database; 
    }

    public abstract void onUpgrade(SQLiteDatabase db);

    /**
     * Clearing the cache makes the next getter reopen the file.
     */
    public synchronized void close() {
        if (initializing){
            throw new IllegalStateException("Closed during initialization");
        }
        if (database != null && database.isOpen()) {
            database.close();
            database = null;
        }
    }
}
