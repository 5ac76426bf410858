/*
 * Keeps a local SQLite copy of the bundled "localdata.db" asset in the app's databases folder and
 * answers province and city lookups from it. The constructor compares a version saved in shared
 * preferences with DB_VERSION. When the saved one is lower it asks copyDbFile to overwrite the
 * file; otherwise copyDbFile only creates the file if it is missing. Each query method opens the
 * file, reads rows from the Province or City table into bean objects, and closes it again. When a
 * query throws, the handle is closed and the asset is copied again, so that call returns an empty
 * or partial result and later calls read the restored file.
 */
package com.ralrerel.extend.magazine.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ralrerel.extend.magazine.bean.CityDbInfo;
import com.ralrerel.extend.magazine.bean.ProvinceDbInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class CityDatabaseHelper {
    private static final String CITY_TABLE_NAME = "City";
    private static final String PROVINCE_TABLE_NAME = "Province";
    private static final String DB_NAME = "localdata.db";
    private static final String SP_DB_VERSION_INFO = "sp_db_version";
    /**
     * Raising this above the value saved under SP_DB_VERSION_INFO makes the next constructor call
     * overwrite the existing file with the asset.
     */
    private static final int DB_VERSION = 1;
    private String DB_FILE_PATH;
    private String DB_PATH;

    private Context mContext;
    private SharedPreferences mPreferences;
    /**
     * Stops copyDbFile from starting a second copy while one is in progress; every path in
     * copyDbFile that ends normally or with an IOException resets it.
     */
    private boolean mIsWriting;

    public CityDatabaseHelper(Context context) {
        mContext = context.getApplicationContext();
        mPreferences = DataHelper.getSpForData(mContext);
        // This is 0 when nothing has been stored yet, as on first launch, so 1 > 0 triggers a
        // copy.
        int dbVersion = mPreferences.getInt(SP_DB_VERSION_INFO, 0);
        // Environment.getDataDirectory() is usually "/data", which gives
        // "/data/data/<package>/databases", the default folder for app databases.
        DB_PATH = File.separator + "data"
                + Environment.getDataDirectory().getAbsolutePath() + File.separator
                + context.getPackageName() + File.separator + "databases";
        DB_FILE_PATH = DB_PATH + File.separator + DB_NAME;
        boolean shouldRefreshDB = (DB_VERSION > dbVersion);
        copyDbFile(shouldRefreshDB);
        // The version is written after copyDbFile returns, so a later construction with the same
        // DB_VERSION copies only when the file is missing.
        if (shouldRefreshDB) {
            mPreferences.edit().putInt(SP_DB_VERSION_INFO, DB_VERSION).apply();
        }
    }

    private static final int BUFFER_SIZE = 1024;

    /**
     * Closes a stream for the finally block. A null stream is skipped and a close error is only
     * printed, so cleanup never throws.
     */
    private static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used in the query error paths. The cursor may be null if rawQuery failed, but db must be
     * non-null because isOpen is called on it without a check.
     */
    private static void closeQuietly(Cursor cursor, SQLiteDatabase db) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (db.isOpen()) {
            db.close();
        }
    }

    /**
     * Copies the asset onto DB_FILE_PATH. With shouldRefreshDB false an existing file is kept, so
     * only a missing file gets copied; with true the file is always overwritten.
     */
    private synchronized void copyDbFile(boolean shouldRefreshDB) {
        if (mIsWriting) {
            return;
        }
        mIsWriting = true;

        //文件夹不存在，创建
        File file = new File(DB_PATH);
        // mkdirs also creates any missing parent folders; without the folder, FileOutputStream
        // below would fail with an IOException.
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(DB_FILE_PATH);
        if (file.exists() && !shouldRefreshDB) {
            mIsWriting = false;
            return;
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            //open the Database file in the assets as the inputStream
            inputStream = mContext.getAssets().open(DB_NAME);

            //open the empty db as the outputStream
            outputStream = new FileOutputStream(DB_FILE_PATH);

            // write the data to the empty db
            byte[] b = new byte[BUFFER_SIZE];
            int length;
            // read returns -1 at the end of the stream, which ends the loop. Each write uses only
            // the number of bytes actually read, so a 2500-byte asset is written as 1024, 1024 and
            // 452.
            while ((length = inputStream.read(b)) > 0) {
                outputStream.write(b, 0, length);
            }
            // On success the streams are closed here. The finally block closes them again, which
            // has no further effect on success and releases them if an IOException was thrown
            // midway.
            outputStream.flush();
            outputStream.close();
            inputStream.close();
            Utils.logD("DB", "write data to db success");
            mIsWriting = false;
        } catch (IOException e) {
            e.printStackTrace();
            mIsWriting = false;
        } finally {
            closeStream(outputStream);
            closeStream(inputStream);
        }
    }

    /**
     * Returns every Province row in the order SQLite yields them. On any exception it returns the
     * rows read so far and recopies the database file.
     */
    public synchronized ArrayList<ProvinceDbInfo> getProvincesInfo() {
        ArrayList<ProvinceDbInfo> provincesList = new ArrayList<>();
        // openOrCreateDatabase creates an empty file if none exists. The select then fails on the
        // absent table, which leads to the catch block and a fresh copy.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_FILE_PATH, null);
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from " + PROVINCE_TABLE_NAME, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int idIndex = cursor.getColumnIndex("id");
                        int nameIndex = cursor.getColumnIndex("name");
                        ProvinceDbInfo info = new ProvinceDbInfo();
                        // getColumnIndex returns -1 for a column the table lacks, and the field
                        // then keeps the bean's default value.
                        if(idIndex != -1){
                            info.setId(cursor.getInt(idIndex));
                        }
                        if(nameIndex != -1) {
                            info.setName(cursor.getString(nameIndex));
                        }
                        provincesList.add(info);
                    }
                }
                assert cursor != null;
                cursor.close();
                db.close();

            } catch (Exception e) {
                e.printStackTrace();
                closeQuietly(cursor, db);
                // Passing true overwrites the file even if it exists, replacing a damaged or
                // incomplete database so the next query can succeed.
                copyDbFile(true);
            }
        }
        return provincesList;
    }

    /**
     * 根据名称获取省份 Info
     *
     * @param name name
     * @return 返回数据
     */
    public synchronized ProvinceDbInfo getProvincesInfoByName(String name) {
        // One bean is reused for all rows, so when several provinces share the name the last row's
        // values win. With no match the empty bean is returned rather than null.
        ProvinceDbInfo info = new ProvinceDbInfo();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_FILE_PATH, null);
        if (db != null) {
            Cursor cursor = null;
            try {
                // The name is bound as a parameter. String.valueOf turns a null name into the text
                // "null", which is then searched for literally.
                cursor = db.rawQuery("select * from " + PROVINCE_TABLE_NAME + " where name = ?", new String[]{String.valueOf(name)});
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int idIndex = cursor.getColumnIndex("id");
                        int nameIndex = cursor.getColumnIndex("name");
                        if(idIndex != -1){
                            info.setId(cursor.getInt(idIndex));
                        }
                        if(nameIndex != -1) {
                            info.setName(cursor.getString(nameIndex));
                        }
                    }
                }
                assert cursor != null;
                cursor.close();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
                closeQuietly(cursor, db);
                copyDbFile(true);
            }
        }
        return info;
    }

    /**
     * Returns every City row with its name, id and provinceId, collecting partial results and
     * recopying the file on failure like the province queries.
     */
    public synchronized ArrayList<CityDbInfo> getCitysInfo() {
        ArrayList<CityDbInfo> list = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_FILE_PATH, null);
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from " + CITY_TABLE_NAME, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int nameIndex = cursor.getColumnIndex("name");
                        int idIndex = cursor.getColumnIndex("id");
                        int pidIndex = cursor.getColumnIndex("provinceId");
                        CityDbInfo info = new CityDbInfo();
                        if (nameIndex != -1) {
                            info.setName(cursor.getString(nameIndex));
                        }
                        if (idIndex != -1) {
                            info.setId(cursor.getInt(idIndex));
                        }
                        if (pidIndex != -1) {
                            info.setProvinceId(cursor.getInt(pidIndex));
                        }
                        list.add(info);
                    }
                }
                assert cursor != null;
                cursor.close();
                db.close();

            } catch (Exception e) {
                e.printStackTrace();
                closeQuietly(cursor, db);
                copyDbFile(true);
            }
        }
        return list;
    }

    /**
     * 根据 pid 获取城市
     *
     * @param pid 省份 id
     * @return 返回数据
     */
    public synchronized ArrayList<CityDbInfo> getCityInfoByPid(int pid) {
        ArrayList<CityDbInfo> list = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_FILE_PATH, null);
        if (db != null) {
            Cursor cursor = null;
            try {
                // pid is an int, so only digits and a minus sign enter the SQL text. It is quoted,
                // so pid 12 gives provinceId='12'.
                cursor = db.rawQuery("select * from " + CITY_TABLE_NAME + " where provinceId='" + pid + "'", null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int nameIndex = cursor.getColumnIndex("name");
                        int idIndex = cursor.getColumnIndex("id");
                        int pidIndex = cursor.getColumnIndex("provinceId");
                        CityDbInfo info = new CityDbInfo();
                        if (nameIndex != -1) {
                            info.setName(cursor.getString(nameIndex));
                        }
                        if (idIndex != -1) {
                            info.setId(cursor.getInt(idIndex));
                        }
                        if (pidIndex != -1) {
                            info.setProvinceId(cursor.getInt(pidIndex));
                        }
                        list.add(info);
                    }
                }
                assert cursor != null;
                cursor.close();
                db.close();

            } catch (Exception e) {
                e.printStackTrace();
                closeQuietly(cursor, db);
                copyDbFile(true);
            }
        }
        return list;
    }

    /**
     * As in getProvincesInfoByName, matching rows overwrite the same bean, so the last one wins,
     * and no match gives an empty bean, not null.
     */
    public synchronized CityDbInfo getCityInfoByName(String name) {
        CityDbInfo info = new CityDbInfo();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_FILE_PATH, null);
        if (db != null) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from " + CITY_TABLE_NAME + " where name = ?", new String[]{String.valueOf(name)});
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int nameIndex = cursor.getColumnIndex("name");
                        int idIndex = cursor.getColumnIndex("id");
                        int pidIndex = cursor.getColumnIndex("provinceId");
                        if (nameIndex != -1) {
                            info.setName(cursor.getString(nameIndex));
                        }
                        if (idIndex != -1) {
                            info.setId(cursor.getInt(idIndex));
                        }
                        if (pidIndex != -1) {
                            info.setProvinceId(cursor.getInt(pidIndex));
                        }
                    }
                }
                assert cursor != null;
                cursor.close();
                db.close();

            } catch (Exception e) {
                e.printStackTrace();
                closeQuietly(cursor, db);
                copyDbFile(true);
            }
        }
        return info;
    }

    /**
     * 通过关键字进行搜索
     *
     * @param keyWord 关键字
     * @return 返回的数据
     */
    public synchronized ArrayList<CityDbInfo> getCityInfoByKeyword(String keyWord) {
        ArrayList<CityDbInfo> list = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_FILE_PATH, null);
        if (db != null) {
            Cursor cursor = null;
            try {
                // The keyword is wrapped in % for a substring match, so "an" matches any name
                // containing "an". An empty keyword gives "%%" and matches every non-null name,
                // and a null keyword is concatenated as the text "null". By default SQLite's LIKE
                // ignores case only for ASCII letters.
                cursor = db.rawQuery("select * from " + CITY_TABLE_NAME + " where name like ?", new String[]{"%" + keyWord + "%"});
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int nameIndex = cursor.getColumnIndex("name");
                        int idIndex = cursor.getColumnIndex("id");
                        int pidIndex = cursor.getColumnIndex("provinceId");
                        CityDbInfo info = new CityDbInfo();
                        if (nameIndex != -1) {
                            info.setName(cursor.getString(nameIndex));
                        }
                        if (idIndex != -1) {
                            info.setId(cursor.getInt(idIndex));
                        }
                        if (pidIndex != -1) {
                            info.setProvinceId(cursor.getInt(pidIndex));
                        }
                        list.add(info);
                    }
                }
                assert cursor != null;
                cursor.close();
                db.close();

            } catch (Exception e) {
                e.printStackTrace();
                closeQuietly(cursor, db);
                copyDbFile(true);
            }
        }
        return list;
    }

    public synchronized ArrayList<CityDbInfo> getHotCitysInfo() {
        ArrayList<CityDbInfo> list = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DB_FILE_PATH, null);
        if (db != null) {
            Cursor cursor = null;
            try {
                // Only cities whose hot column equals '1' are returned. The rows are mapped the
                // same way as in getCitysInfo.
                cursor = db.rawQuery("select * from " + CITY_TABLE_NAME + " where hot='1'", null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int nameIndex = cursor.getColumnIndex("name");
                        int idIndex = cursor.getColumnIndex("id");
                        int pidIndex = cursor.getColumnIndex("provinceId");
                        CityDbInfo info = new CityDbInfo();
                        if (nameIndex != -1) {
                            info.setName(cursor.getString(nameIndex));
                        }
                        if (idIndex != -1) {
                            info.setId(cursor.getInt(idIndex));
                        }
                        if (pidIndex != -1) {
                            info.setProvinceId(cursor.getInt(pidIndex));
                        }
                        list.add(info);
                    }
                }
                assert cursor != null;
                cursor.close();
                db.close();

            } catch (Exception e) {
                e.printStackTrace();
                closeQuietly(cursor, db);
                copyDbFile(true);
            }
        }
        return list;
    }
}
