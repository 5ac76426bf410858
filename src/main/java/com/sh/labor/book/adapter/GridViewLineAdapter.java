package com.sh.labor.book.adapter;

import android.content.Context;

import com.sh.labor.book.model.UtilityItem;

import java.util.List;

/**
 * Grid of tool entries (icon above its name) in a cell layout the caller chooses.
 */
public class GridViewLineAdapter extends IconGridAdapter<UtilityItem> {

    public GridViewLineAdapter(Context context, List<UtilityItem> utilities, int layoutResId) {
        super(context, utilities, layoutResId);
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
