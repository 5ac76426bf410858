/*
 * ViewPager whose swiping can be switched off and whose pages can optionally fade by scroll
 * position. While paging is disabled, touch handling and interception return false without
 * reaching ViewPager, and the optional transformer sets each page's alpha from its offset.
 */
package com.ralrerel.extend.magazine.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomViewPager extends ViewPager {
    private boolean isPagingEnabled;
    private AlphaPagerTransform pagerTransform;

    public CustomViewPager(Context context) {
        this(context,null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        isPagingEnabled = true;
        requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The short-circuit keeps the event from ViewPager while disabled, so a swipe neither
        // moves pages nor is consumed.
        return this.isPagingEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.isPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    public void setPagingEnabled(boolean enabled) {
        this.isPagingEnabled = enabled;
    }

    public void setPagerTransformEnable(boolean enable) {
        if (enable) {
            if (pagerTransform == null) {
                pagerTransform = new AlphaPagerTransform();
            }
        } else {
            pagerTransform = null;
        }
        // Passing null clears any transformer; one instance is reused across enable calls.
        setPageTransformer(true, pagerTransform);
    }

    private class AlphaPagerTransform implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Alpha falls linearly with distance from centre: position -0.25 gives 0.75, 0.4 gives
            // 0.6, and pages a full width or more away are hidden.
            if (position < -1) {
                page.setAlpha(0);
            } else if (position < 0) {
                page.setAlpha(1 + position);
            } else if (position < 1) {
                page.setAlpha(1 - position);
            } else {
                page.setAlpha(0);
            }
        }
    }
}
