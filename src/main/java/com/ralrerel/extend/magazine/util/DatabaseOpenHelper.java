/*
 * Defines the "epubDownload" SQLite file used by DataHelper: one download_book table created in
 * onCreate, plus a version-indexed table of upgrade statements run by onUpgrade. SQLiteOpenHelper
 * calls onCreate when the database is first created and onUpgrade when DB_VERSION is higher than
 * the stored version.
 */
package com.ralrerel.extend.magazine.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * Raising this runs onUpgrade on existing databases; sUpdateSqls then needs one row for each
     * version step.
     */
    private static final int DB_VERSION = 1;

    protected static final String DB_NAME = "epubDownload";

    /**
     * No column is declared a key or unique. The declared types act only as SQLite affinities, so
     * readProcess, declared VARCHAR, gets TEXT affinity.
     */
    private static final String CREATE_DOWNLOAD_BOOK = new StringBuilder().append("CREATE TABLE ")
            .append("download_book").append(" (")
            .append("_id").append(" INTEGER,")
            .append("bookId").append(" INTEGER,")
            .append("bookName").append(" VARCHAR(20),")
            .append("bookUrl").append(" VARCHAR(20),")
            .append("imageUrl").append(" VARCHAR(20),")
            .append("fileName").append(" VARCHAR(20),")
            .append("filePath").append(" VARCHAR(20),")
            .append("fileFullName").append(" VARCHAR(20),")
            .append("readProcess").append(" VARCHAR(20),")
            .append("updateTime").append(" INTEGER,")
            .append("currentTocIndex").append(" INTEGER,")
            .append("isDownLoading").append(" BOOLEAN,")
            .append("res_id").append(" INTEGER,")
            .append("author").append(" VARCHAR(20),")
            .append("book_type").append(" INTEGER,")
            .append("book_magazine_number").append(" VARCHAR(20),")
            .append("book_reader_url").append(" VARCHAR(20),")
            .append("book_info").append(" VARCHAR(20),")
            .append("currentPageScrollY").append(" INTEGER")
            .append(")").toString();

    private static String[] sCreateSqls = new String[] { CREATE_DOWNLOAD_BOOK };

    /**
     * Row i-1 holds the statements that move version i to i+1; there are none yet.
     */
    private static String[][] sUpdateSqls = new String[][] {};

    public DatabaseOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : sCreateSqls) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Going from 1 to 3 runs sUpdateSqls[0] and then sUpdateSqls[1]; the loop stops early if
        // the array is shorter. An exception from one statement is swallowed, so the statements
        // after it still run.
        for (int i = oldVersion; i < newVersion && (i - 1) < sUpdateSqls.length; i++) {
            String[] sqls = sUpdateSqls[i - 1];
            for (int j = 0; j < sqls.length; j++) {
                try {
                    db.execSQL(sqls[j]);
                } catch (Exception e) {
                }
            }
        }

    }
}
