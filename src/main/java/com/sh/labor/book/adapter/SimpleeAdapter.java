/*
 * Feeds a list widget from a string array: getCount and getItem read the array, and getView
 * inflates the platform's one-line text row only when no recycled row is passed in, then writes
 * the string at that position into its text1 view.
 */
package com.sh.labor.book.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * List of plain text rows, one per string.
 */
public class SimpleeAdapter extends BaseAdapter {

    private Context mContext;
    private String[] items;

    public SimpleeAdapter(Context context, String[] items) {
        this.mContext = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list, so the widget shows no rows.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row already holds the text1 view, so only its text is rewritten below.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items[position]);
        return convertView;
    }
}
