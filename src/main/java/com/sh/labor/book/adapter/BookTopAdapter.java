package com.sh.labor.book.adapter;

import android.app.Activity;

import java.util.List;

/**
 * List of the book ranking boards, one text row per board name.
 */
public class BookTopAdapter extends SimpleeAdapter {

    public BookTopAdapter(Activity activity, List<String> list) {
        super(activity, list.toArray(new String[list.size()]));
    }
}
