/*
 * Stores and reads downloaded magazine records in the SQLite table user_mag_table through one
 * MagazineDbHelper. A single DAO instance is kept in a static field. Its constructor opens and
 * closes a writable database once, so the table is created or rebuilt before any query runs. Each
 * method takes the helper's cached connection, runs one statement or a transaction of them, and
 * logs the affected row count. Magazine fields hold columns with other names: fileId,
 * thumbnailURL, url, path, title, state, fileSize and twRead are read back into the same fields
 * the inserts take them from.
 */
package com.bratevel.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratevel.common.log.Logger;
import com.bratevel.common.model.Magazine;
import com.bratevel.common.util.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

public class DBHanlderDao {

	/**
	 * One helper per DAO; because the DAO is a singleton, every method shares this helper's one
	 * cached connection.
	 */
	private MagazineDbHelper dbHelper = new MagazineDbHelper();
	/**
	 * The context is not used. Opening writable runs onCreate or onUpgrade when the stored version
	 * differs from 2, and close then drops the connection; later calls reopen it on demand.
	 */
	private DBHanlderDao(Context context) {
		dbHelper.getWritableDatabase();
		dbHelper.close();
	}

	private static DBHanlderDao dao;

	/**
	 * Creates the instance on the first call only; later calls return it and ignore their context
	 * argument.
	 */
	public static DBHanlderDao getInstance(Context context) {
		if (dao == null) {
			dao = new DBHanlderDao(context);
		}
		return dao;
	}

	/**
	 * Removes every row; the logged flag is the number of rows deleted.
	 */
	public void deleteAllOfflineMagSubBeans() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int flag = db.delete("user_mag_table", null, null);
        Logger.error("mg","deleteAllOfflineMagSubBeans:" + "  " + flag);
        return ; 
    }

    /**
     * Deletes the given fileIds in one transaction, casting each element to String. If a delete or
     * cast throws, endTransaction runs without setTransactionSuccessful, so the whole batch rolls
     * back and the exception is only printed. Ids with no row delete nothing and log 0.
     */
    public void deleteMultipleOfflineMagSubBean(List fileIds) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            try {
                for (String id : (List<String>) fileIds) {
                    int flag = db.delete("user_mag_table", "fileId=?",
                            new String[] { id });
                    Logger.error("mg","deleteMultipleOfflineMagSubBean:" + "  " + flag);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return ;
    }

    /**
     * fileId is the primary key, so at most one row goes; the log shows 0 when none matched.
     */
    public void deleteOfflineMagSubBeanById(String fileId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int flag = db.delete("user_mag_table", "fileId=?",
                new String[] { fileId });
        Logger.error("mg","delete...flag:"+flag);
    }

    /**
     * Only the row count is used, and it is read before the cursor is closed; the primary key
     * limits it to 0 or 1.
     */
    public boolean findOfflineMagSubBeanById(String fileId) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = "select fileId from user_mag_table where fileId=?";
        Cursor cursor = db.rawQuery(sql,new String[] { fileId });
        int count = cursor.getCount();
        if (cursor != null) {
            try {
               cursor.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
        return count > 0 ? true : false;
    }

	/**
	 * Lists rows in state 0 or 1, newest createDate first, with createDate compared as text. Any
	 * Exception or Error is printed and the rows read so far are returned, so callers get a
	 * possibly empty list, never a failure. readProgress is not selected, so count is not set
	 * here.
	 */
	public List getDownLoadOffmagLists() {
		List list = new ArrayList();
		String sql = "select fileId,thumbnailURL,state,url,path ,title,fileSize,twRead "
				+ "from user_mag_table where state=?" + " or state=?" + " order by createDate" + " DESC";
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, new String[] { "0", "1" });
			while (cursor.moveToNext()) {
				Magazine sub = new Magazine();
				sub.setCoverUrl(cursor.getString(0));
				sub.setAuthor(cursor.getString(1));
				sub.setSortOrder(cursor.getInt(2));
				sub.setCategory(cursor.getString(3));
				sub.setSubtitle(cursor.getString(4));
				sub.setPublisher(cursor.getString(5));
				sub.setSize(cursor.getLong(6));
				sub.setNumber(cursor.getInt(7));
				list.add(sub);
			}
			if (cursor != null) {
				cursor.close();
			}
		}catch (Exception e){
			e.printStackTrace();
		}catch (Error w){
			w.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns the row for fileId, or null when none matches. createDate (column 7) is only logged,
	 * readProgress goes to count and twRead to number.
	 */
	public Magazine getOffmagzineById(String fileId) {
		Magazine sub = null;
		String sql = "select fileId,thumbnailURL,state,url,path ,title,fileSize "
				+ ", createDate, readProgress, twRead " + "from user_mag_table where fileId=?";
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { fileId });
		if (cursor.moveToNext()) {
			sub = new Magazine();
			sub.setCoverUrl(cursor.getString(0));
			sub.setAuthor(cursor.getString(1));
			sub.setSortOrder(cursor.getInt(2));
			sub.setCategory(cursor.getString(3));
			sub.setSubtitle(cursor.getString(4));
			sub.setPublisher(cursor.getString(5));
			sub.setSize(cursor.getLong(6));
			Logger.error("mg", "-->" + cursor.getString(7));
			sub.setCount(cursor.getInt(8));
			sub.setNumber(cursor.getInt(9));
		}
		if (cursor != null) {
            try {
               cursor.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
		return sub;
	}

	/**
	 * orderType 0 sorts by createDate, 1 by readtime, both descending and compared as text. Any
	 * other value leaves the SQL order unspecified.
	 */
	public List getOffmagzineLists(int orderType) {
	    List list = new ArrayList();
		String sql = "select fileId,thumbnailURL,state,url,path ,title,fileSize "
				+ ", createDate, readProgress ,twRead from user_mag_table";
		if (orderType == 0) {
			sql += " order by createDate" + " DESC";
		}else if (orderType == 1){
		    sql += " order by readtime" + " DESC";
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Magazine sub = new Magazine();
			sub.setCoverUrl(cursor.getString(0));
			sub.setAuthor(cursor.getString(1));
			sub.setSortOrder(cursor.getInt(2));
			sub.setCategory(cursor.getString(3));
			sub.setSubtitle(cursor.getString(4));
			sub.setPublisher(cursor.getString(5));
			sub.setSize(cursor.getLong(6));
			sub.setCount(cursor.getInt(8));
			sub.setNumber(cursor.getInt(9));
			Logger.error("mg", "-->" + cursor.getString(7));
			list.add(sub);
		}
		if (cursor != null) {
            try {
               cursor.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
		// For orderType 2 the rows are passed to PinyinUtils.sortByPinyin in memory, after the
		// cursor is closed.
		if (orderType == 2) {
			PinyinUtils.sortByPinyin(list);
		}
		return list;
	}

    /**
     * Inserts every Magazine in one transaction, binding coverUrl to fileId, title to createDate,
     * pageCount to folderId, sortOrder to state and status to fileType. twRead is not listed, so
     * it takes its column default of 0. A duplicate fileId makes execSQL throw, which rolls back
     * the whole batch and is only printed.
     */
    public void saveMultipleOfflineMagSubBean(List offMags) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            try {
                for (Magazine sub : (List<Magazine>) offMags) {
                    db.execSQL(
                            "insert into user_mag_table(fileId,thumbnailURL,url,path,title,createDate,fileSize,folderId,state,fileType) values (?,?,?,?,?,?,?,?,?,?)",
                            new Object[] { sub.getCoverUrl(), sub.getAuthor(), sub.getCategory(), sub.getSubtitle(),
                                    sub.getPublisher(), sub.getTitle(), sub.getSize(), sub.getPageCount(),
                                    sub.getSortOrder(), sub.getStatus() });
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * Same mapping as the batch insert, plus twRead, file_tuwen, filesize_tuwen and xtype_tuwen
	 * from number, fileUrl, timestamp and localPath. Nothing catches here, so a duplicate fileId's
	 * constraint exception reaches the caller.
	 */
	public void saveOfflineMagSubBean(Magazine sub) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL(
				"insert into user_mag_table(fileId,thumbnailURL,url,path,title,createDate,fileSize,folderId,state,fileType,"
				        + "twRead,file_tuwen,filesize_tuwen,xtype_tuwen) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { sub.getCoverUrl(), sub.getAuthor(), sub.getCategory(), sub.getSubtitle(),
						sub.getPublisher(), sub.getTitle(), sub.getSize(), sub.getPageCount(), sub.getSortOrder(),
						sub.getStatus(), sub.getNumber(), sub.getFileUrl(), sub.getTimestamp(), sub.getLocalPath() });
	}

	/**
	 * Moves every row whose state equals oldState to the new state; for example (1, 2) turns all
	 * state-1 rows into state 2. oldState is bound as text, and SQLite converts it against the
	 * integer column before comparing.
	 */
	public void updateAllOfflineMagSubean(int oldState, int state) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state", state);
        int flag = db.update("user_mag_table", values, "state=?",
                new String[] { oldState + "" });
        Logger.error("mg","updateOfflineMagSubeanById: " + flag);
    }

    /**
     * Sets the state of one row; the log shows 0 when no row has this fileId.
     */
    public void updateOfflineMagSubeanById(String fileId, int state) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("state", state);
        int flag = db.update("user_mag_table", values, "fileId=?",
                new String[] { fileId });
        Logger.error("mg","updateOfflineMagSubeanById: " + flag);
    }

    /**
     * progress is passed as a String but goes into an integer column, so numeric text is stored as
     * a number; it comes back as count in the getters.
     */
    public void updateReadProgress(String fileId, String progress) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("readProgress", progress);
        int flag = db.update("user_mag_table", values, "fileId=?",
                new String[] { fileId });
        Logger.error("mg","readProgress: " + flag);
    }

    /**
     * readtime is TEXT, and orderType 1 in getOffmagzineLists sorts these strings character by
     * character.
     */
    public void updateReadTime(String fileId, String timestamp) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("readtime", timestamp);
        int flag = db.update("user_mag_table", values, "fileId=?",
                new String[] { fileId });
        Logger.error("mg","updateReadTime: " + flag);
    }
}
