package com.sh.labor.book.adapter;

import android.content.Context;

import com.sh.labor.book.model.common.UtilityItem;

import java.util.List;

/**
 * Grid of a column's entries (icon above its name) in a cell layout the caller chooses.
 */
public class MainGvAdapter extends IconGridAdapter<UtilityItem> {

    public MainGvAdapter(Context context, List<UtilityItem> itemList, int layoutResId) {
        super(context, itemList, layoutResId);
    }

    @Override
    protected String getText(UtilityItem item) {
        return item.getText();
    }

    @Override
    protected int getResId(UtilityItem item) {
        return item.getResId();
    }
}
