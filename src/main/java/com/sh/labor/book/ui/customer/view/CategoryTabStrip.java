/*
 * Adds one TextView per adapter page to a horizontal LinearLayout inside the scroll view and
 * follows the pager through mPageListener. Each scroll callback stores the page position and
 * fraction, scrolls the strip and redraws. A page selection recolors the tab texts, and going idle
 * snaps position and offset to the pager's current item. onDraw uses the stored position and
 * fraction to place the underline between the current and next tab. setViewPager must be given a
 * pager that already has its adapter, because the tabs are built only at that point.
 */
package com.sh.labor.book.ui.customer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrolling row of category tabs bound to a ViewPager: one tab per page, titled by the adapter's
 * getPageTitle. Tapping a tab shows its page; swiping the pager moves the red underline and keeps
 * the current tab in view.
 */
public class CategoryTabStrip extends HorizontalScrollView {

    /**
     * The selected color also paints the underline (see init).
     */
    private static final int NORMAL_COLOR = Color.parseColor("#666666");
    private static final int SELECTED_COLOR = Color.parseColor("#eb2b21");

    private LinearLayout mTabsContainer;
    private ViewPager mPager;
    /**
     * This is the number of tabs built by notifyDataSetChanged. scrollToChild, updateTabStyles and
     * onDraw use it to bound getChildAt lookups, so it must match the container's child count.
     */
    private int mTabCount;
    /**
     * mCurrentPosition and mCurrentOffset are the page being scrolled from and the fraction toward
     * the next one, from 0 up to but not including 1. They move the underline, while
     * mSelectedPosition drives only the text colors.
     */
    private int mCurrentPosition = 0;
    private float mCurrentOffset = 0f;
    private int mSelectedPosition = 0;
    private Paint mIndicatorPaint;
    private int mIndicatorHeight;
    private int mTabPadding;
    /**
     * This holds the last scroll target, so scrollToChild skips scrollTo when the target has not
     * changed.
     */
    private int mLastScrollX = 0;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            mSelectedPosition = position;
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // On idle the offset resets to 0, so the underline sits exactly under the current tab
            // even if the last scroll callback left a fraction behind.
            if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
                mCurrentPosition = mPager.getCurrentItem();
                mCurrentOffset = 0f;
                scrollToChild(mCurrentPosition, 0);
                invalidate();
            }
        }
    };

    public CategoryTabStrip(Context context) {
        super(context);
        init(context);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CategoryTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Fill viewport works with the weight of 1 on each tab (see addTab), so tabs that are
        // narrower in total than the strip share out the spare width.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // This keeps onDraw running so the underline is painted.
        setWillNotDraw(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIndicatorPaint.setColor(SELECTED_COLOR);
        mIndicatorHeight = dp(2);
        mTabPadding = dp(14);
    }

    public void setViewPager(ViewPager pager) {
        // The listener is detached from any earlier pager, so only one pager drives the strip.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        // The tabs come from the adapter, so a pager without one is rejected with
        // IllegalStateException.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(mPageListener);
        // Both positions start at the pager's item, so the first draw underlines the right tab
        // before any scroll event arrives.
        mSelectedPosition = pager.getCurrentItem();
        mCurrentPosition = mSelectedPosition;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    private void notifyDataSetChanged() {
        // Old tabs, together with their click listeners, are cleared before rebuilding, so calling
        // this again does not duplicate tabs.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        mTabCount = adapter.getCount();
        for (int i = 0; i < mTabCount; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab, which keeps tab indexes aligned with page
            // indexes.
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabStyles();
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener captures its own position. The pager then reports the change
                // through mPageListener, which recolors the tabs.
                mPager.setCurrentItem(position);
            }
        });
        // Each tab has weight 1 and wraps its own width, and is inserted at its page index.
        mTabsContainer.addView(tab, position, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabCount; i++) {
            View v = mTabsContainer.getChildAt(i);
            // The instanceof check skips any child that is not a TextView when recoloring.
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(i == mSelectedPosition ? SELECTED_COLOR : NORMAL_COLOR);
            }
        }
    }

    private void scrollToChild(int position, float offset) {
        if (mTabCount == 0 || position >= mTabCount) {
            return;
        }
        View child = mTabsContainer.getChildAt(position);
        // The target is the tab's left edge plus the scrolled fraction of its width. For example,
        // left 300, width 100 and offset 0.4 give 340; in a 500 px strip, subtracting (500-100)/2
        // = 200 gives 140. HorizontalScrollView's scrollTo clamps targets that are negative or
        // past the end.
        int newScrollX = child.getLeft() + (int) (child.getWidth() * offset);
        // The current tab is kept near the middle of the strip.
        newScrollX -= (getWidth() - child.getWidth()) / 2;
        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn in the layout editor, with no tabs, or when the position is past the
        // last tab.
        if (isInEditMode() || mTabCount == 0 || mCurrentPosition >= mTabCount) {
            return;
        }
        int height = getHeight();
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // The underline blends toward the next tab only while the pager is mid-scroll and a next
        // tab exists. For example, a current tab spanning 0..100, a next tab spanning 100..220 and
        // offset 0.5 give left 50 and right 160.
        if (mCurrentOffset > 0f && mCurrentPosition < mTabCount - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left = mCurrentOffset * next.getLeft() + (1f - mCurrentOffset) * left;
            right = mCurrentOffset * next.getRight() + (1f - mCurrentOffset) * right;
        }
        // The bar is inset by half the tab padding on each side (7 dp with 14 dp padding) and
        // fills the bottom mIndicatorHeight pixels of the strip.
        canvas.drawRect(left + mTabPadding / 2f, height - mIndicatorHeight, right - mTabPadding / 2f, height,
                mIndicatorPaint);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
