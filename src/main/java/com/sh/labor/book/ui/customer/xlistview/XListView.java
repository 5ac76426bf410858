package com.sh.labor.book.ui.customer.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same pull-to-refresh / load-more list as ui.customer.listview.XListView, under the package
 * name that the book screens use. Its IXListViewListener is the inherited one.
 */
public class XListView extends com.sh.labor.book.ui.customer.listview.XListView {

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
