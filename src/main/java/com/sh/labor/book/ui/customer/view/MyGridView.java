/*
 * Adds no behaviour: each constructor passes its arguments straight to the superclass constructor
 * with the same signature.
 */
package com.sh.labor.book.ui.customer.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The non-scrolling grid of com.sh.labor.book.view.MyGridView under the older screens' package.
 */
public class MyGridView extends com.sh.labor.book.view.MyGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
