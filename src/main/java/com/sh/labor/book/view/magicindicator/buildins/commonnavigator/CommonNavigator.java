/*
 * Lays out one title view per adapter item in a horizontal row, with the adapter's indicator drawn
 * in a layer under the titles, and keeps titles, indicator and scroll position in step with pager
 * events. init rebuilds the whole view tree and resets per-page state; it runs only while the
 * navigator is attached, on attach, on an adapter swap and on data-set change. onLayout reads each
 * title's bounds into mPositionDataList, which the indicator and scrollToTitle both use.
 * onPageScrolled moves a per-title selectedness between 0 and 1 and turns each change into onEnter
 * or onLeave. onPageSelected moves the current and last index and fires onSelected/onDeselected,
 * and onPageScrollStateChanged records the state that both consult.
 */
package com.sh.labor.book.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sh.labor.book.view.magicindicator.ScrollState;
import com.sh.labor.book.view.magicindicator.abs.IPagerNavigator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.sh.labor.book.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of page titles with an indicator under them, made from a CommonNavigatorAdapter. Its view
 * tree is: HorizontalScrollView > FrameLayout > [indicator container, title LinearLayout]. In
 * adjust mode the titles share the width; otherwise they keep their own width and the row
 * scrolls so that the current title sits at scrollPivotX of the width. Titles get
 * onSelected/onDeselected when a page is selected and onEnter/onLeave while the pager scrolls;
 * with skimOver off only the titles of the old and new page get the scroll transitions.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;

    private boolean mAdjustMode;
    private boolean mSkimOver;
    private float mScrollPivotX = 0.5f;
    private boolean mAttached;

    /**
     * The adapter's count. The observer and setAdapter update it even while detached, but title
     * views only change in init.
     */
    private int mTotalCount;
    private int mCurrentIndex;
    /**
     * The page selected before mCurrentIndex; it is set back to the current one whenever the pager
     * goes idle.
     */
    private int mLastIndex;
    private int mScrollState = ScrollState.SCROLL_STATE_IDLE;
    /**
     * One entry per title, from 0 (unselected) to 1 (selected). Page events are ignored while its
     * length differs from mTotalCount, for example after the count changed while detached, until
     * init resizes it.
     */
    private float[] mSelectedness = new float[0];
    /**
     * -1 means there is no earlier offset, so the next scroll event counts as left to right.
     */
    private float mLastPositionOffsetSum = -1;
    private final List<PositionData> mPositionDataList = new ArrayList<PositionData>();

    /**
     * Fired through the adapter, so notifyDataSetChanged rebuilds the row only while attached.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (mAdapter != null) {
                mTotalCount = mAdapter.getCount();
            }
            if (mAttached) {
                init();
            }
        }

        @Override
        public void onInvalidated() {
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Moves the observer registration from the old adapter to the new one; passing the current
     * adapter again does nothing.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
            mTotalCount = mAdapter.getCount();
        } else {
            mTotalCount = 0;
        }
        if (mAttached) {
            init();
        }
    }

    /**
     * true: the titles share the width (by their weights) and the row does not scroll.
     */
    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    /**
     * true: titles passed over during a long scroll also get onEnter/onLeave.
     */
    public void setSkimOver(boolean skimOver) {
        mSkimOver = skimOver;
    }

    /**
     * Where in the width (0 left, 1 right) the current title is scrolled to.
     */
    public void setScrollPivotX(float scrollPivotX) {
        mScrollPivotX = scrollPivotX;
    }

    private IPagerTitleView getPagerTitleView(int index) {
        // Returns null before init has built the row, and for indexes outside it.
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    private void init() {
        removeAllViews();
        Context context = getContext();
        mScrollView = new HorizontalScrollView(context);
        mScrollView.setHorizontalScrollBarEnabled(false);
        // Stretches the content to at least the scroll view's width, so adjust-mode titles can
        // share the full width.
        mScrollView.setFillViewport(true);
        addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout frame = new FrameLayout(context);
        mScrollView.addView(frame, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Added before the title container, so the indicator is drawn beneath the titles.
        mIndicatorContainer = new FrameLayout(context);
        frame.addView(mIndicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        frame.addView(mTitleContainer, new LayoutParams(
                mAdjustMode ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mIndicator = null;
        mPositionDataList.clear();
        mSelectedness = new float[mTotalCount];
        // Keeps the current page within the new count: index 5 with 3 items becomes 2, and with 0
        // items it becomes 0.
        if (mCurrentIndex >= mTotalCount) {
            mCurrentIndex = Math.max(0, mTotalCount - 1);
        }
        mLastIndex = mCurrentIndex;
        mLastPositionOffsetSum = -1;
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mTotalCount; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(context, i);
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp;
                if (mAdjustMode) {
                    // Zero width plus the adapter's weight splits the row: weights 1, 1 and 2 over
                    // 400 px give 100, 100 and 200.
                    lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,
                            mAdapter.getTitleWeight(context, i));
                } else {
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                mTitleContainer.addView((View) titleView, lp);
            }
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The current page's title starts selected.
        for (int i = 0; i < mTotalCount; i++) {
            mSelectedness[i] = i == mCurrentIndex ? 1f : 0f;
        }
        // Gives every title its starting selected or deselected state before any page event
        // arrives.
        dispatchSelection(mCurrentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Position data is rebuilt on every layout, and the indicator is handed the same list
        // object each time.
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        preparePositionData();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
        }
        // Only when idle does layout snap the indicator and scroll to the current page; during a
        // scroll, page events drive them.
        if (mScrollState == ScrollState.SCROLL_STATE_IDLE) {
            if (mIndicator != null) {
                mIndicator.onPageScrolled(mCurrentIndex, 0, 0);
            }
            scrollToTitle(mCurrentIndex, 0);
        }
    }

    /**
     * Reads where each title is, and its content bounds when the title can tell them.
     */
    private void preparePositionData() {
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView view = (IMeasurablePagerTitleView) v;
                // The content values are insets from the title's edges: a title from 100 to 200
                // with 20 on each side gives content from 120 to 180.
                data.mContentLeft = data.mLeft + view.getContentLeft();
                data.mContentTop = data.mTop + view.getContentTop();
                data.mContentRight = data.mRight - view.getContentRight();
                data.mContentBottom = data.mBottom - view.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
    }

    private void scrollToTitle(int position, float positionOffset) {
        // Adjust mode never scrolls, and nothing happens before the first layout has filled the
        // position data.
        if (mScrollView == null || mAdjustMode || mPositionDataList.isEmpty()) {
            return;
        }
        int size = mPositionDataList.size();
        // Clamped, so on the last page "next" is the same title and the offset moves nothing.
        PositionData current = mPositionDataList.get(Math.min(size - 1, Math.max(0, position)));
        PositionData next = mPositionDataList.get(Math.min(size - 1, Math.max(0, position + 1)));
        // Blends between centring the current and the next title at the pivot. With width 1000 and
        // pivot 0.5, centres 700 and 900 and offset 0.25 give 200 + (400 − 200) × 0.25 = 250; the
        // scroll view keeps the result inside its range.
        float pivot = getWidth() * mScrollPivotX;
        float scrollTo = current.horizontalCenter() - pivot;
        float nextScrollTo = next.horizontalCenter() - pivot;
        mScrollView.scrollTo((int) (scrollTo + (nextScrollTo - scrollTo) * positionOffset), 0);
    }

    private void dispatchSelection(int index) {
        for (int i = 0; i < mTotalCount; i++) {
            IPagerTitleView titleView = getPagerTitleView(i);
            if (titleView == null) {
                continue;
            }
            if (i == index) {
                titleView.onSelected(i, mTotalCount);
            } else {
                titleView.onDeselected(i, mTotalCount);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null || mTitleContainer == null || mSelectedness.length != mTotalCount) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        float offsetSum = position + positionOffset;
        // A growing position + offset means moving toward higher pages.
        boolean leftToRight = mLastPositionOffsetSum < 0 || offsetSum >= mLastPositionOffsetSum;
        mLastPositionOffsetSum = offsetSum;
        // How selected each title is: the page's title by 1 - offset, the next one by offset.
        for (int i = 0; i < mTotalCount; i++) {
            float selectedness;
            if (i == position) {
                selectedness = 1f - positionOffset;
            } else if (i == position + 1) {
                selectedness = positionOffset;
            } else {
                selectedness = 0f;
            }
            float old = mSelectedness[i];
            if (selectedness == old) {
                continue;
            }
            // With skimOver off and the pager settling or idle, titles other than the current and
            // last page may not gain selectedness, so pages passed over during a jump stay dark;
            // losing selectedness is never blocked.
            if (!mSkimOver && mScrollState != ScrollState.SCROLL_STATE_DRAGGING
                    && i != mCurrentIndex && i != mLastIndex && selectedness > old) {
                continue;
            }
            mSelectedness[i] = selectedness;
            IPagerTitleView titleView = getPagerTitleView(i);
            if (titleView == null) {
                continue;
            }
            if (selectedness > old) {
                titleView.onEnter(i, mTotalCount, selectedness, leftToRight);
            } else {
                // onLeave gets how far the title has left: going from 1 to 0.7 reports 0.3.
                titleView.onLeave(i, mTotalCount, 1f - selectedness, leftToRight);
            }
        }
        scrollToTitle(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // The indexes are updated even when the row is not ready, so a later init starts on this
        // page.
        mLastIndex = mCurrentIndex;
        mCurrentIndex = position;
        if (mAdapter == null || mTitleContainer == null || mSelectedness.length != mTotalCount) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        dispatchSelection(position);
        // When the selection arrives with the pager idle, no scroll events will follow, so the
        // state, indicator and scroll are snapped here; no onEnter/onLeave calls are made for this
        // change.
        if (mScrollState == ScrollState.SCROLL_STATE_IDLE) {
            for (int i = 0; i < mTotalCount; i++) {
                mSelectedness[i] = i == position ? 1f : 0f;
            }
            if (mIndicator != null) {
                mIndicator.onPageScrolled(position, 0, 0);
            }
            scrollToTitle(position, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (state == ScrollState.SCROLL_STATE_IDLE) {
            // Going idle forgets the previous page and the last offset, so the next scroll starts
            // fresh.
            mLastIndex = mCurrentIndex;
            mLastPositionOffsetSum = -1;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            // Goes through the adapter so that mObserver updates the count and rebuilds the row.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        mAttached = true;
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        // Once detached, data-set changes only update mTotalCount; the views stay as they were
        // until the next attach runs init.
        mAttached = false;
    }
}
