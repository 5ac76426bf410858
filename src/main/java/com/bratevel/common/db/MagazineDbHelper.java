/*
 * Defines the single table user_mag_table that the magazine DAO reads and writes. A fresh file
 * runs onCreate. A file at any other stored version runs onUpgrade, which drops the table and so
 * discards every saved record before creating it again with the same columns.
 */
package com.bratevel.common.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the file named bratevel_db_mag through DatabaseOpenHelper, whose version is fixed at 2.
 */
public final class MagazineDbHelper extends DatabaseOpenHelper { 

	/**
	 * The name is fixed, so every instance opens the same file.
	 */
	public MagazineDbHelper() {
		super("bratevel_db_mag");
	}
 
    /**
     * 创建数据库
     */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// fileId is the primary key, so an insert with an existing fileId fails. twRead defaults
		// to 0, which rows from the DAO's batch insert rely on. SQLite does not enforce the
		// lengths in TEXT(100) or TEXT(20).
		String sql = "CREATE TABLE IF NOT EXISTS user_mag_table (" +
		        "thumbnailURL TEXT(100)," +
                "fileId TEXT(20)  PRIMARY KEY," +
                "attribution TEXT(100)," +
                "createDate TEXT(100)," +
                "encryptType integer," +
                "icon TEXT(100)," +
                "path TEXT(100)," +
                "protectKey TEXT(100)," +
                "protectType integer," +
                "state integer," +
                "superId TEXT(20)," +
                "title TEXT(100)," +
                "type TEXT(100)," +
                "url TEXT(100)," +
                "fileSize float," +
                "folderId integer," +
                "fileType integer," +
                "readProgress integer, " +
                "readtime TEXT(100), " +
                "twRead integer default '0'," +
                "file_tuwen TEXT(100), " +
                "filesize_tuwen float, " +
                "xtype_tuwen TEXT(100)," +
                "state_tuwen integer)";
		db.execSQL(sql);
	}

    /**
     * Runs for any stored version other than 0 and 2. No old or new version is passed in, so there
     * is no step-by-step migration, only a rebuild.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS user_mag_table");
        // This column list repeats the one in onCreate; both must change together, or upgraded and
        // fresh files end up with different schemas.
        String sql = "CREATE TABLE IF NOT EXISTS user_mag_table (" +
                "thumbnailURL TEXT(100)," +
                "fileId TEXT(20)  PRIMARY KEY," +
                "attribution TEXT(100)," +
                "createDate TEXT(100)," +
                "encryptType integer," +
                "icon TEXT(100)," +
                "path TEXT(100)," +
                "protectKey TEXT(100)," +
                "protectType integer," +
                "state integer," +
                "superId TEXT(20)," +
                "title TEXT(100)," +
                "type TEXT(100)," +
                "url TEXT(100)," +
                "fileSize float," +
                "folderId integer," +
                "fileType integer," +
                "readProgress integer, " +
                "readtime TEXT(100), " +
                "twRead integer default '0'," +
                "file_tuwen TEXT(100), " +
                "filesize_tuwen float, " +
                "xtype_tuwen TEXT(100)," +
                "state_tuwen integer)";
        db.execSQL(sql);
    }
}
