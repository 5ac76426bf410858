package com.sh.labor.book.adapter;

import android.content.Context;

import com.sh.labor.book.R;
import com.sh.labor.book.model.BookIndexFunction;

import java.util.List;

/**
 * Grid of the home page's functions: each cell shows the icon named by getIconName (a drawable
 * or mipmap of the app) above the menu name.
 */
public class BookIndexFunctionAdapter extends IconGridAdapter<BookIndexFunction> {

    public BookIndexFunctionAdapter(List<BookIndexFunction> functions, Context context) {
        super(context, functions, R.layout.utility_tool_gv_item);
    }

    @Override
    protected String getText(BookIndexFunction function) {
        return function.getMenuName();
    }

    /** 0 (no such icon) leaves the cell without an image. */
    @Override
    protected int getResId(BookIndexFunction function) {
        int resId = mContext.getResources().getIdentifier(function.getIconName(), "drawable", mContext.getPackageName());
        if (resId == 0) {
            resId = mContext.getResources().getIdentifier(function.getIconName(), "mipmap", mContext.getPackageName());
        }
        return resId;
    }
}
