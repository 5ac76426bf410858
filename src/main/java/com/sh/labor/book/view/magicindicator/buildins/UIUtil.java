package com.sh.labor.book.view.magicindicator.buildins;

import android.content.Context;

/**
 * Unit helpers for the navigator's building blocks.
 */
public final class UIUtil {

    private UIUtil() {
    }

    /**
     * dp to px, rounded.
     */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
