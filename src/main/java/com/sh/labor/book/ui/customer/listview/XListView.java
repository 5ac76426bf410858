/*
 * Extends ListView with a header row that grows while the top of the list is pulled down, and a
 * footer whose bottom margin grows while the end is pulled up. onTouchEvent divides each move by
 * OFFSET_RADIO into these sizes. On release it starts a refresh or a load-more if a threshold was
 * passed, then animates the size back through a Scroller that computeScroll applies on each frame.
 * mPullRefreshing and mPullLoading stay set until stopRefresh or stopLoadMore is called, so a
 * second start is ignored in the meantime.
 */
package com.sh.labor.book.ui.customer.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * ListView with pull-to-refresh and load-more. Pulling the top of the list down past the header's
 * height and letting go calls IXListViewListener.onRefresh; pulling the end of the list up (or
 * tapping the footer) calls onLoadMore. The owner ends them with stopRefresh / stopLoadMore.
 * The header is the list's first header view, so item positions start at 1.
 */
public class XListView extends ListView {

    /**
     * Implemented by the screen that owns the list.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Values of mScrollBack, which tell computeScroll whether the Scroller's Y is the header
     * height or the footer margin.
     */
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /** The finger moves this many times farther than the header grows. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * -1 means there is no previous position. It is reset on release and on any action other than
     * down or move.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private IXListViewListener mListener;

    private XListViewHeader mHeader;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private XListViewFooter mFooter;
    /**
     * False at first, so the footer stays hidden until setPullLoadEnable(true).
     */
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private boolean mIsFooterReady = false;
    /**
     * The footer margin that arms a load-more: 50dp, for example 150 px at a density of 3.
     */
    private int mPullLoadDelta;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        mHeader = new XListViewHeader(context);
        addHeaderView(mHeader);
        mFooter = new XListViewFooter(context);
        mFooter.hide();
        mPullLoadDelta = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, just before the first adapter, so it stays the last row.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooter);
        }
        super.setAdapter(adapter);
    }

    /**
     * Turns pulling down to refresh on or off. Off also folds the header away.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Folds the header away at once, without an animation.
            mHeader.setVisibleHeight(0);
        }
    }

    /**
     * Shows (true) or hides (false) the load-more footer.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooter.hide();
            mFooter.setOnClickListener(null);
        } else {
            // Clears any unfinished load, so the footer can start a new one.
            mPullLoading = false;
            mFooter.show();
            mFooter.setState(XListViewFooter.STATE_NORMAL);
            mFooter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Ends a refresh: the header folds back.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeader.setState(XListViewHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /**
     * Ends a load-more: the footer shows its hint again.
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooter.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * Text shown in the header as the time of the last refresh.
     */
    public void setRefreshTime(String time) {
        mHeader.setRefreshTime(time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    private void updateHeaderHeight(float delta) {
        // delta is negative when the finger moves back up, which shrinks the header.
        mHeader.setVisibleHeight((int) delta + mHeader.getVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            // The header shows its ready state once it is taller than its content. A release in
            // that state starts a refresh.
            if (mHeader.getVisibleHeight() > mHeader.getContentHeight()) {
                mHeader.setState(XListViewHeader.STATE_READY);
            } else {
                mHeader.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list at its top so that the growing header stays in view.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeader.getVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, the header stays open at its content height.
        if (mPullRefreshing && height <= mHeader.getContentHeight()) {
            return;
        }
        int finalHeight = 0;
        // A header pulled past its content height during a refresh shrinks only to that height:
        // 180 visible and 120 content scrolls by -60.
        if (mPullRefreshing && height > mHeader.getContentHeight()) {
            finalHeight = mHeader.getContentHeight();
        }
        mScrollBack = SCROLL_BACK_HEADER;
        // The scroll starts at the current height. computeScroll then writes each currY straight
        // back as the height.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        // The margin grows by the upward pull: a 90 px move at 1.8 adds 50 px.
        int height = mFooter.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            if (height > mPullLoadDelta) {
                mFooter.setState(XListViewFooter.STATE_READY);
            } else {
                mFooter.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        mFooter.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooter.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        mHeader.setState(XListViewHeader.STATE_REFRESHING);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (mPullLoading || !mEnablePullLoad) {
            return;
        }
        mPullLoading = true;
        mFooter.setState(XListViewFooter.STATE_LOADING);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private boolean isAtEnd() {
        ListAdapter adapter = getAdapter();
        // True once the last position of the list's adapter is on screen.
        return adapter != null && getLastVisiblePosition() >= adapter.getCount() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the previous Y when a move arrives without a preceding down, so the first delta is
        // 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes the move only at the first position, and only while it is open
                // or the finger moves down. It returns true so that the rows are not scrolled as
                // well.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeader.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    return true;
                } else if (mEnablePullLoad && isAtEnd()
                        && (mFooter.getBottomMargin() > 0 || deltaY < 0)) {
                    // Unlike the header branch, the event still goes on to ListView after the
                    // footer grows.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // On release or cancel, the thresholds are checked first and the sizes are
                // animated back afterwards.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && mHeader.getVisibleHeight() > mHeader.getContentHeight()) {
                        startRefresh();
                    }
                    // Runs after startRefresh, so a refreshing header settles at its content
                    // height instead of closing.
                    resetHeaderHeight();
                }
                if (isAtEnd()) {
                    if (mEnablePullLoad && mFooter.getBottomMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                mHeader.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooter.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        // The parent's computeScroll still runs, so ListView's own scrolling goes on.
        super.computeScroll();
    }
}
