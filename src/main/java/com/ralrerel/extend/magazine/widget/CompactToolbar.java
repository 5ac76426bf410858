/*
 * Support Toolbar that, on its first layout on KitKat and later, adds the status bar height to
 * both its layout height and its top padding, so its content sits below a strip as tall as the
 * status bar.
 */
package com.ralrerel.extend.magazine.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.appcompat.R;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ralrerel.extend.magazine.util.statusbar.StatusBarUtil;

public class CompactToolbar extends Toolbar {
    /**
     * Guards the one-time adjustment; without it every layout pass would add the status bar height
     * again, e.g. a 56px bar with a 24px status bar would go 80, 104 and so on.
     */
    private boolean isLayoutReady;

    public CompactToolbar(Context context) {
        this(context, null);
    }

    public CompactToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public CompactToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!isLayoutReady) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusHeight = StatusBarUtil.getStatusBarHeight(getContext());
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.height = getHeight() + statusHeight;
                setPadding(getPaddingLeft(), getPaddingTop() + statusHeight, getPaddingRight(), getPaddingBottom());
            }
            isLayoutReady = true;
        }
    }
}
