/*
 * Stores the reader's background color and text zoom in a private SharedPreferences file;
 * getInstance keeps one shared instance while the public constructor can make more, all backed by
 * the same file.
 */
package com.ralrerel.extend.magazine.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 阅读设置
 */
public class BookReadSettings {

    private static final String SP_BOOK_SETTING_NAME = "epub_book_read_setting";
    private static final String SP_KEY_BG_COLOR = "sp_key_bg_color";
    private static final String SP_KEY_TEXT_ZOOM = "sp_key_text_zoom";

    private static BookReadSettings sInstance;

    private SharedPreferences mSharedPreferences;

    public BookReadSettings(Context context) {
        mSharedPreferences = context.getSharedPreferences(SP_BOOK_SETTING_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls create one instance; the first Context given is kept
     * and later ones are ignored.
     */
    public static synchronized BookReadSettings getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new BookReadSettings(context);
        }

        return sInstance;
    }

    /**
     * @param bgColor 阅读背景颜色
     */
    public void saveBookReadBackgroundColor(int bgColor) {
        mSharedPreferences.edit().putInt(SP_KEY_BG_COLOR, bgColor).apply();
    }

    /**
     * 阅读背景颜色
     */
    public int getBookReadBackgroundColor() {
        // Returns 0 when no color was saved.
        return mSharedPreferences.getInt(SP_KEY_BG_COLOR, 0);
    }

    /**
     * 字体大小
     *
     * @param textPercent 字体大小百分比
     */
    public void saveBookReadTextZoom(int textPercent) {
        mSharedPreferences.edit().putInt(SP_KEY_TEXT_ZOOM, textPercent).apply();
    }

    public int getBookReadTextZoom() {
        // Returns 110 percent when no zoom was saved.
        return mSharedPreferences.getInt(SP_KEY_TEXT_ZOOM, 110);
    }


}
