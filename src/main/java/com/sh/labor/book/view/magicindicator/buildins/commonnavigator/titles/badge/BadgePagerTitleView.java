/*
 * Wraps another title view in a frame so a badge can sit over it. Every title callback and every
 * content inset query is forwarded to the inner title when there is one. The frame itself adds
 * only badge handling, removing the badge on selection while mAutoCancelBadge is set. The badge is
 * always added after the inner title, so it draws above it.
 */
package com.sh.labor.book.view.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Frame around an inner page title that can carry a badge view at its top right corner. Title
 * events and content insets are passed through to the inner title; with autoCancelBadge the
 * badge is removed once its page is selected.
 */
public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {

    private IPagerTitleView mInnerPagerTitleView;
    private View mBadgeView;
    /**
     * True by default, so a badge disappears as soon as its page is selected.
     */
    private boolean mAutoCancelBadge = true;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onSelected(index, totalCount);
        }
        if (mAutoCancelBadge) {
            // Runs after the inner title has been told, on every selection. With auto-cancel on, a
            // badge set while its page is already selected stays until the next selection.
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (mInnerPagerTitleView != null) {
            mInnerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    /**
     * The title inside this frame; it must be a View and fills the frame.
     */
    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        // Setting the same title again skips the rebuild below.
        if (mInnerPagerTitleView == innerPagerTitleView) {
            return;
        }
        mInnerPagerTitleView = innerPagerTitleView;
        // This also removes the badge, which is re-added after the new title so it stays on top. A
        // title that is not a View is kept for callbacks but not shown; null leaves only the
        // badge.
        removeAllViews();
        if (mInnerPagerTitleView instanceof View) {
            addView((View) mInnerPagerTitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mBadgeView != null) {
            addView(mBadgeView, badgeLayoutParams());
        }
    }

    /**
     * Shows a badge at the top right corner; null removes it.
     */
    public void setBadgeView(View badgeView) {
        // The same view again is a no-op, so it is not removed and re-added.
        if (mBadgeView == badgeView) {
            return;
        }
        if (mBadgeView != null) {
            removeView(mBadgeView);
        }
        mBadgeView = badgeView;
        if (mBadgeView != null) {
            addView(mBadgeView, badgeLayoutParams());
        }
    }

    /**
     * Builds a fresh LayoutParams per call, as each child needs its own.
     */
    private LayoutParams badgeLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT);
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        mAutoCancelBadge = autoCancelBadge;
    }

    @Override
    public int getContentLeft() {
        // A missing or non-measurable inner title reports an inset of 0 here and in the three
        // getters below.
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentLeft();
        }
        return 0;
    }

    @Override
    public int getContentTop() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentTop();
        }
        return 0;
    }

    @Override
    public int getContentRight() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentRight();
        }
        return 0;
    }

    @Override
    public int getContentBottom() {
        if (mInnerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return ((IMeasurablePagerTitleView) mInnerPagerTitleView).getContentBottom();
        }
        return 0;
    }
}
