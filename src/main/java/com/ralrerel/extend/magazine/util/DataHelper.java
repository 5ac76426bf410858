/*
 * Stores downloaded-book records in the "download_book" SQLite table and reads them back as
 * DownloadBookInfo lists; it also exposes a private SharedPreferences file. The insert, update,
 * delete and query methods each get a fresh handle from getWritableDatabase or getReadableDatabase
 * and run one statement on it. The queries differ only in their WHERE and ORDER BY clauses, and
 * they share the cursor-to-bean mapping in loadBooks or loadLatestBooks. Writes build their values
 * in fillDownloadBookInfo. A successful updateBookStatus calls back each non-null listener
 * registered through addUpdateListener.
 */
package com.ralrerel.extend.magazine.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ralrerel.extend.magazine.bean.DownloadBookInfo;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {

    private static final String TAG = DataHelper.class.getSimpleName();

    /**
     * File name used by getSpForData; values already stored under this name are not found if it
     * changes.
     */
    private static final String NAME_SHARED_PREFS = "cbp_book_local_data";

    /**
     * Cap applied by loadLatestBooks, so getLatestReadBooks returns at most 8 books however many
     * rows exist.
     */
    private static final int MAX_LATEST_READBOO = 8;

    /**
     * Static, so registered listeners stay reachable for the life of the class until
     * removeUpdateListen drops them.
     */
    private static List<OnUpdateStatusListener> mUpdateListeners = new ArrayList<OnUpdateStatusListener>();

    private DataHelper() {
    }

    /**
     * Opens the private preferences file named by NAME_SHARED_PREFS; none of the database methods
     * here use it.
     */
    public static SharedPreferences getSpForData(final Context ct) {
        return ct.getSharedPreferences(NAME_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns the row id from SQLiteDatabase.insert, or 0 when the bean or context is null, the
     * database cannot be opened, or insert reports -1. The table has no uniqueness constraint on
     * bookId, so inserting the same book twice leaves two rows, and getBookById then returns both.
     */
    public static synchronized long insertDownloadBookInfo(Context context,
                                                           DownloadBookInfo bookInfo) {
        if (bookInfo == null) {
            return 0;
        }
        if (context == null) {
            return 0;
        }
        SQLiteDatabase db = getWritableDatabase(context);
        if (db == null) {
            return 0;
        }
        long ret = db.insert("download_book", null,
                fillDownloadBookInfo(bookInfo));
        // Closed before the result is checked, so the handle is released on both the success and
        // the failure path.
        db.close();
        if (ret == -1) {
            Utils.logE(TAG, "insert cache vote info error " + bookInfo.getBookName());
            return 0;
        }
        return ret;
    }

    /**
     * Maps the bean to column values for both insert and update. An update therefore overwrites
     * every one of these columns, including updateTime and readProcess, with whatever the bean
     * holds. The names must match the schema in DatabaseOpenHelper and the getColumnIndex lookups
     * in loadBooks and loadLatestBooks.
     */
    private static ContentValues fillDownloadBookInfo(DownloadBookInfo bookInfo) {
        ContentValues values = new ContentValues();
        values.put("bookId", bookInfo.getBookId());
        values.put("bookName", bookInfo.getBookName());
        values.put("bookUrl", bookInfo.getBookUrl());
        values.put("imageUrl", bookInfo.getImageUrl());
        values.put("filePath", bookInfo.getFilePath());
        values.put("fileFullName", bookInfo.getFileFullName());
        values.put("fileName", bookInfo.getFileName());
        values.put("readProcess", bookInfo.getReadProcess());
        values.put("updateTime", bookInfo.getUpdateTime());
        values.put("currentTocIndex", bookInfo.getCurrentTocIndex());
        values.put("currentPageScrollY",
                bookInfo.getCurrentPageScrollY());
        // SQLite stores the boolean as 1 or 0, which the loaders turn back into a boolean with
        // getInt(...) == 1.
        values.put("isDownLoading", bookInfo.isDownLoading());
        values.put("res_id", bookInfo.getResid());
        values.put("author", bookInfo.getAuthor());

        values.put("book_type", bookInfo.getBookType());
        values.put("book_magazine_number", bookInfo.getMagazineNumber());
        values.put("book_reader_url", bookInfo.getReaderURL());
        values.put("book_info", bookInfo.getInfo());

        return values;
    }

    /**
     * Returns every row whose bookId equals id; a list is used because duplicate inserts can leave
     * several rows. The result is empty on a null context or an unopened database. The int is
     * concatenated into the clause, so id 42 gives "bookId=42".
     */
    public static synchronized List<DownloadBookInfo> getBookById(Context context, int id) {
        List<DownloadBookInfo> bookInfos = new ArrayList<DownloadBookInfo>();
        if (context == null) {
            return bookInfos;
        }
        SQLiteDatabase db = getReadableDatabase(context);
        if (db == null) {
            return bookInfos;
        }
        String wheres = "bookId" + "=" + id;
        Cursor cursor = db.query("download_book", null, wheres, null, null, null,
                null, null);
        loadBooks(cursor, bookInfos);
        cursor.close();
        db.close();
        return bookInfos;
    }
    
    /**
     * Sorts all rows by updateTime, newest first, and passes the cursor to loadLatestBooks, which
     * stops after MAX_LATEST_READBOO rows. With 12 rows stored, the caller gets the 8 most recent.
     * The query itself has no LIMIT.
     */
    public static synchronized List<DownloadBookInfo> getLatestReadBooks(Context context) {
        List<DownloadBookInfo> bookInfos = new ArrayList<DownloadBookInfo>();
        if (context == null) {
            return bookInfos;
        }
        SQLiteDatabase db = getReadableDatabase(context);
        if (db == null) {
            return bookInfos;
        }
        Cursor cursor = db.query("download_book", null, null, null, null, null,
                "updateTime" + " desc");
        loadLatestBooks(cursor, bookInfos);
        cursor.close();
        db.close();
        return bookInfos;
    }

    public static synchronized List<DownloadBookInfo> getReadingBooks(Context context) {
        List<DownloadBookInfo> bookInfos = new ArrayList<DownloadBookInfo>();
        if (context == null) {
            return bookInfos;
        }
        SQLiteDatabase db = getReadableDatabase(context);
        if (db == null) {
            return bookInfos;
        }
        // Matches rows whose progress is above 0.0 and not exactly 100.0: 37.5 is included, while
        // 0.0 (getUnReadBooks) and 100.0 (getReadedBooks) are not.
        String where = "readProcess" + " > 0.0 and "
                + "readProcess" + " != 100.0";
        Cursor cursor = db.query("download_book", null, where, null, null, null,
                null, null);
        loadBooks(cursor, bookInfos);
        cursor.close();
        db.close();
        return bookInfos;
    }

    public static synchronized List<DownloadBookInfo> getReadedBooks(Context context) {
        List<DownloadBookInfo> bookInfos = new ArrayList<DownloadBookInfo>();
        if (context == null) {
            return bookInfos;
        }
        SQLiteDatabase db = getReadableDatabase(context);
        if (db == null) {
            return bookInfos;
        }
        // Only an exact 100.0 counts here; a book at 99.9 is still returned by getReadingBooks.
        String where = "readProcess" + " = 100.0";
        Cursor cursor = db.query("download_book", null, where, null, null, null,
                null, null);
        loadBooks(cursor, bookInfos);
        cursor.close();
        db.close();
        return bookInfos;
    }

    public static synchronized List<DownloadBookInfo> getUnReadBooks(Context context) {
        List<DownloadBookInfo> bookInfos = new ArrayList<DownloadBookInfo>();
        if (context == null) {
            return bookInfos;
        }
        SQLiteDatabase db = getReadableDatabase(context);
        if (db == null) {
            return bookInfos;
        }
        // Only an exact 0.0 counts here; any positive progress moves the book to getReadingBooks.
        String where = "readProcess" + " = 0.0";
        Cursor cursor = db.query("download_book", null, where, null, null, null,
                null, null);
        loadBooks(cursor, bookInfos);
        cursor.close();
        db.close();
        return bookInfos;
    }

    public static synchronized List<DownloadBookInfo> getBookCityBooks(Context context) {
        List<DownloadBookInfo> bookInfos = new ArrayList<DownloadBookInfo>();
        if (context == null) {
            return bookInfos;
        }
        SQLiteDatabase db = getReadableDatabase(context);
        if (db == null) {
            return bookInfos;
        }
        // "==" is SQLite's alias for "=". This query and the other book_type filters have no ORDER
        // BY, so rows come back in whatever order SQLite returns them.
        String where = "book_type" + " == " + 1;
        Cursor cursor = db.query("download_book", null, where, null, null, null,
                null, null);
        loadBooks(cursor, bookInfos);
        cursor.close();
        db.close();
        return bookInfos;
    }

    public static synchronized List<DownloadBookInfo> getEBooks(Context context) {
        List<DownloadBookInfo> bookInfos = new ArrayList<DownloadBookInfo>();
        if (context == null) {
            return bookInfos;
        }
        SQLiteDatabase db = getReadableDatabase(context);
        if (db == null) {
            return bookInfos;
        }
        // Same filter shape as getBookCityBooks, with type 2.
        String where = "book_type" + " == " + 2;
        Cursor cursor = db.query("download_book", null, where, null, null, null,
                null, null);
        loadBooks(cursor, bookInfos);
        cursor.close();
        db.close();
        return bookInfos;
    }
    
    public static synchronized List<DownloadBookInfo> getAudioBooks(Context context) {
        List<DownloadBookInfo> bookInfos = new ArrayList<DownloadBookInfo>();
        if (context == null) {
            return bookInfos;
        }
        SQLiteDatabase db = getReadableDatabase(context);
        if (db == null) {
            return bookInfos;
        }
        // Same filter shape, with type 4.
        String where = "book_type" + " == " + 4;
        Cursor cursor = db.query("download_book", null, where, null, null, null,
                null, null);
        loadBooks(cursor, bookInfos);
        cursor.close();
        db.close();
        return bookInfos;
    }
    
    public static synchronized List<DownloadBookInfo> getJournalBooks(Context context) {
        List<DownloadBookInfo> bookInfos = new ArrayList<DownloadBookInfo>();
        if (context == null) {
            return bookInfos;
        }
        SQLiteDatabase db = getReadableDatabase(context);
        if (db == null) {
            return bookInfos;
        }
        // Same filter shape, with type 3; the trailing space does not change the clause.
        String where = "book_type" + " == " + 3 + " ";
        Cursor cursor = db.query("download_book", null, where, null, null, null,
                null, null);
        loadBooks(cursor, bookInfos);
        cursor.close();
        db.close();
        return bookInfos;
    }
    
    public static synchronized List<DownloadBookInfo> getAllBooks(Context context) {
        List<DownloadBookInfo> bookInfos = new ArrayList<DownloadBookInfo>();
        if (context == null) {
            return bookInfos;
        }
        SQLiteDatabase db = getReadableDatabase(context);
        if (db == null) {
            return bookInfos;
        }
        // Same newest-first order as getLatestReadBooks, but it goes through loadBooks, so no cap
        // applies.
        Cursor cursor = db.query("download_book", null, null, null, null, null,
                "updateTime" + " desc");
        loadBooks(cursor, bookInfos);
        cursor.close();
        db.close();
        return bookInfos;
    }

    /**
     * Same field mapping as loadBooks, plus a size check before each row. Because it counts the
     * list it was given, rows already in bookInfos reduce how many more are added.
     */
    private static void loadLatestBooks(Cursor cursor, List<DownloadBookInfo> bookInfos) {
        int columnBookId = cursor.getColumnIndex("bookId");
        int columnBookName = cursor.getColumnIndex("bookName");
        int columnFileName = cursor.getColumnIndex("fileName");
        int columnFilePath = cursor.getColumnIndex("filePath");
        int columnFileFullName = cursor
                .getColumnIndex("fileFullName");
        int columnBookUrl = cursor.getColumnIndex("bookUrl");
        int columnImageUrl = cursor.getColumnIndex("imageUrl");
        int columnReadProcess = cursor.getColumnIndex("readProcess");
        int columnUpdateTime = cursor
                .getColumnIndex("updateTime");
        int columnCurrentToc = cursor
                .getColumnIndex("currentTocIndex");
        int columnCurrentPageScroll = cursor
                .getColumnIndex("currentPageScrollY");
        int columnIsDownLoading = cursor
                .getColumnIndex("isDownLoading");
        int columnResId = cursor.getColumnIndex("res_id");
        int columnAuthor = cursor.getColumnIndex("author");

        int columnBookType = cursor.getColumnIndex("book_type");
        int columnMagazineNumber = cursor
                .getColumnIndex("book_magazine_number");
        int columnReaderUrlNumber = cursor.getColumnIndex("book_reader_url");
        int columnBookInfo = cursor.getColumnIndex("book_info");
        // The cursor starts before the first row, so an empty result skips the loop and leaves the
        // list empty.
        while (cursor.moveToNext()) {
            if (bookInfos.size() >= MAX_LATEST_READBOO) {
                break;
            }
            DownloadBookInfo bookInfo = new DownloadBookInfo();
            bookInfo.setBookId(cursor.getInt(columnBookId));
            bookInfo.setBookName(cursor.getString(columnBookName));
            bookInfo.setFileName(cursor.getString(columnFileName));
            bookInfo.setFilePath(cursor.getString(columnFilePath));
            bookInfo.setFileFullName(cursor.getString(columnFileFullName));
            bookInfo.setBookUrl(cursor.getString(columnBookUrl));
            bookInfo.setImageUrl(cursor.getString(columnImageUrl));
            bookInfo.setReadProcess(cursor.getDouble(columnReadProcess));
            bookInfo.setUpdateTime(cursor.getLong(columnUpdateTime));
            bookInfo.setCurrentTocIndex(cursor.getInt(columnCurrentToc));
            bookInfo.setCurrentPageScrollY(cursor.getInt(columnCurrentPageScroll));
            bookInfo.setDownLoading(cursor.getInt(columnIsDownLoading) == 1);
            bookInfo.setResid(cursor.getInt(columnResId));
            bookInfo.setAuthor(cursor.getString(columnAuthor));
            bookInfo.setBookType(cursor.getInt(columnBookType));
            bookInfo.setMagazineNumber(cursor.getString(columnMagazineNumber));
            bookInfo.setReaderURL(cursor.getString(columnReaderUrlNumber));
            bookInfo.setInfo(cursor.getString(columnBookInfo));
            bookInfos.add(bookInfo);
        }
    }

    /**
     * Appends one new bean per remaining cursor row and keeps the cursor's order. Column indexes
     * are resolved by name once, before the loop; getColumnIndex returns -1 for a missing name, so
     * a renamed column must be changed here, in loadLatestBooks, in fillDownloadBookInfo and in
     * the schema.
     */
    private static void loadBooks(Cursor cursor, List<DownloadBookInfo> bookInfos) {
        int columnBookId = cursor.getColumnIndex("bookId");
        int columnBookName = cursor.getColumnIndex("bookName");
        int columnFileName = cursor.getColumnIndex("fileName");
        int columnFilePath = cursor.getColumnIndex("filePath");
        int columnFileFullName = cursor
                .getColumnIndex("fileFullName");
        int columnBookUrl = cursor.getColumnIndex("bookUrl");
        int columnImageUrl = cursor.getColumnIndex("imageUrl");
        int columnReadProcess = cursor.getColumnIndex("readProcess");
        int columnUpdateTime = cursor
                .getColumnIndex("updateTime");
        int columnCurrentToc = cursor
                .getColumnIndex("currentTocIndex");
        int columnCurrentPageScroll = cursor
                .getColumnIndex("currentPageScrollY");
        int columnIsDownLoading = cursor
                .getColumnIndex("isDownLoading");

        int columnResId = cursor.getColumnIndex("res_id");
        int columnAuthor = cursor.getColumnIndex("author");

        int columnBookType = cursor.getColumnIndex("book_type");
        int columnMagazineNumber = cursor
                .getColumnIndex("book_magazine_number");
        int columnReaderUrlNumber = cursor.getColumnIndex("book_reader_url");
        int columnBookInfo = cursor.getColumnIndex("book_info");

        while (cursor.moveToNext()) {
            DownloadBookInfo bookInfo = new DownloadBookInfo();
            bookInfo.setBookId(cursor.getInt(columnBookId));
            bookInfo.setBookName(cursor.getString(columnBookName));
            bookInfo.setFileName(cursor.getString(columnFileName));
            bookInfo.setFilePath(cursor.getString(columnFilePath));
            bookInfo.setFileFullName(cursor.getString(columnFileFullName));
            bookInfo.setBookUrl(cursor.getString(columnBookUrl));
            bookInfo.setImageUrl(cursor.getString(columnImageUrl));
            bookInfo.setReadProcess(cursor.getDouble(columnReadProcess));
            bookInfo.setUpdateTime(cursor.getLong(columnUpdateTime));
            bookInfo.setCurrentTocIndex(cursor.getInt(columnCurrentToc));
            bookInfo.setCurrentPageScrollY(cursor.getInt(columnCurrentPageScroll));
            bookInfo.setDownLoading(cursor.getInt(columnIsDownLoading) == 1);
            bookInfo.setResid(cursor.getInt(columnResId));
            bookInfo.setAuthor(cursor.getString(columnAuthor));
            bookInfo.setBookType(cursor.getInt(columnBookType));
            bookInfo.setMagazineNumber(cursor.getString(columnMagazineNumber));
            bookInfo.setReaderURL(cursor.getString(columnReaderUrlNumber));
            bookInfo.setInfo(cursor.getString(columnBookInfo));
            bookInfos.add(bookInfo);
        }
    }

    /**
     * Rewrites every row whose bookId matches the bean's, using the bean's values, and returns the
     * number of rows changed. It returns 0 when the bean or context is null or the database cannot
     * be opened. Any result other than -1, including 0 rows matched, still triggers the listener
     * callbacks.
     */
    public static long updateBookStatus(Context context, DownloadBookInfo bookInfo) {
        if (bookInfo == null) {
            return 0;
        }
        if (context == null) {
            return 0;
        }
        SQLiteDatabase db = getWritableDatabase(context);
        if (db == null)
            return 0;

        long ret = db.update("download_book", fillDownloadBookInfo(bookInfo),
                "bookId" + "=" + bookInfo.getBookId(), null);
        if (ret == -1) {
            Utils.logE(TAG, "update book info error " + bookInfo.getBookName());
            ret = 0;
        } else {
            db.close();
            if (mUpdateListeners != null) {
                // Listeners run in registration order on the caller's thread; null entries are
                // skipped.
                for (int i = 0; i < mUpdateListeners.size(); i++) {
                    if (mUpdateListeners.get(i) != null) {
                        mUpdateListeners.get(i).onUpdate();
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Builds a new DatabaseOpenHelper on every call, so the first open creates the table through
     * onCreate. It returns null on a null context or on a logged SQLiteException, which is why
     * every caller checks for null. The caller owns the returned handle and closes it.
     */
    public static SQLiteDatabase getReadableDatabase(Context context) {
        SQLiteDatabase database = null;
        if (context != null) {
            try {
                DatabaseOpenHelper dbOpenHelper = new DatabaseOpenHelper(context);
                database = dbOpenHelper.getReadableDatabase();
            } catch (SQLiteException e) {
                Utils.logE(TAG, e.getMessage());
            }
        }
        return database;
    }

    /**
     * Same as getReadableDatabase, but asks the helper for a writable handle.
     */
    public static SQLiteDatabase getWritableDatabase(Context context) {
        SQLiteDatabase database = null;
        if (context != null) {
            try {
                DatabaseOpenHelper dbOpenHelper = new DatabaseOpenHelper(context);
                database = dbOpenHelper.getWritableDatabase();
            } catch (SQLiteException e) {
                Utils.logE(TAG, e.getMessage());
            }
        }
        return database;
    }

    /**
     * Deletes rows by each listed bean's bookId using a single handle, so every duplicate row
     * sharing that bookId is removed. It does nothing for a null context, a null or empty list, or
     * an unopened database, and it does not notify update listeners.
     */
    public static void delBook(Context context, List<DownloadBookInfo> delBooks) {
        if (context == null) {
            return;
        }
        if (delBooks == null || delBooks.size() <= 0) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase(context);
        if (db != null) {
            for (int i = 0; i < delBooks.size(); i++) {
                int delid = delBooks.get(i).getBookId();
                db.delete("download_book", "bookId"
                        + "=" + delid, null);
            }
            db.close();
        }
    }

    /**
     * Appends without checking for duplicates: a listener added twice fires twice per update, and
     * one removeUpdateListen call removes only one occurrence.
     */
    public static void addUpdateListener(OnUpdateStatusListener l) {
        mUpdateListeners.add(l);
    }

    /**
     * A null listener is ignored; otherwise List.remove drops the first matching entry.
     */
    public static void removeUpdateListen(OnUpdateStatusListener l) {
        if (l != null && mUpdateListeners != null) {
            mUpdateListeners.remove(l);
        }
    }

    /**
     * Callback fired after updateBookStatus. It carries no arguments, so a listener has to
     * re-query to see what changed.
     */
    public static interface OnUpdateStatusListener {
        public void onUpdate();
    }

}
