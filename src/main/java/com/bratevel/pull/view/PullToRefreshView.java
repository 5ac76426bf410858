/*
 * Container that, at inflation, picks up a RefreshHeadView child and a content child, and lets the
 * user drag the content down by shifting its top with offsetTopAndBottom. dispatchTouchEvent asks
 * isPullGesture on each event. During a pull it moves the content with damping and reports the
 * offset and state to the header. On release it either starts a refresh or lets a Scroller,
 * stepped from computeScroll, animate the content back. isRefreshing and isLoadingMore keep
 * refresh and load-more from overlapping. A content child that implements LoadMoreView sends its
 * page requests through onLoadMore to the PullToRefreshListener.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class PullToRefreshView extends RelativeLayout implements OnLoadMoreListener2 {

    private View targetView;
    private PullToRefreshListener refreshListener;
    private Scroller scroller;
    /**
     * Last known top of the content, updated after each drag step and each animation frame, and
     * compared with restPosition on release.
     */
    private int headerOffset;
    /**
     * Package-private, and this class leaves it at 0. It is the release threshold, the resting
     * offset for startRefresh, and the divisor of the drag ratio.
     */
    int restPosition = 0;
    RefreshHeadView refreshHeadView;
    private LoadMoreView loadMoreView;

    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;

    private PullHeader headerCallback;
    private boolean isBeingDragged = false;
    private float lastMoveY;
    private float downX;
    private float downY;
    private int touchSlop;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    private void notifyHeaderState(int state) {
        if (headerCallback != null) {
            headerCallback.setState(state);
        }
    }

    private void notifyHeaderPull(int oldOffset, int newOffset) {
        if (headerCallback != null) {
            headerCallback.onPull(oldOffset, newOffset);
        }
    }

    /**
     * A pull is refused while a load-more runs, accepted whenever the content is already
     * displaced, and otherwise accepted only for a mostly vertical downward move beyond touchSlop
     * with the content at its top. On ACTION_DOWN both distances are 0, so only the displaced case
     * can pass.
     */
    private boolean isPullGesture(MotionEvent event) {
        int totalDiafferY = (int) (event.getY() - downY);
        int xOffset = (int) Math.abs(downX - event.getX());
        int yOffset = (int) Math.abs(downY - event.getY());
        if (isLoadingMore) {
            return false;
        }

        if (isTargetPulledDown()) {
            return true;
        }

        if (xOffset > yOffset) {
            return false;
        }
        if (totalDiafferY > 0 && yOffset > xOffset && yOffset > touchSlop) {
            boolean isTop = false;
            if (targetView instanceof AbsListView) {
                AbsListView absListView = (AbsListView) targetView;
                final Adapter adapter = absListView.getAdapter();
                // A missing or empty adapter counts as being at the top, so an empty list can
                // still be pulled.
                if (adapter == null || adapter.isEmpty()) {
                    isTop = true;
                } else {
                    if (absListView.getFirstVisiblePosition() == 0) {
                        final View firstView = absListView.getChildAt(0);
                        if (firstView != null) {
                            isTop = firstView.getTop() >= absListView.getTop();
                        }
                    }
                }
            } else if (targetView instanceof MyRecyclerView) {
            	MyRecyclerView recyclerView = (MyRecyclerView) targetView;
                isTop = recyclerView.isAtTop();
            } else {
                isTop = targetView.getScrollY() == 0;
            }
            return isTop;
        }
        return false;
    }


    /**
     * Displaced means the top has moved below 0 and the bottom extends past this layout's height.
     */
    private boolean isTargetPulledDown() {
        int top = targetView.getTop();
        int bottom = targetView.getBottom();
        return (top > 0) && (bottom > getHeight());
    }

    /**
     * Animates the top back to 0 over 400 ms and clears isRefreshing. A negative top is left
     * unchanged.
     */
    private void resetPosition() {
        int top = targetView.getTop();
        if (top < 0) {
            return;
        }
        // startScroll only records the animation. postInvalidate leads to computeScroll, which
        // applies each step.
        scroller.startScroll(0, top, 0, -top, 400);
        postInvalidate();
        isRefreshing = false;
    }

    public final void finishRefresh() {
        notifyHeaderState(PullHeader.TIP_TO_LOADING);
        if (headerCallback != null) {
            headerCallback.setRefreshing(false);
        }
        resetPosition();
    }

    public final void setOnRefreshListener(PullToRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public final void onLoadMore(String url) {
        // Ignored while a refresh or another load is running. The content view's loading is
        // switched off before the listener runs, and the owner must call onLoadMoreComplete to
        // clear isLoadingMore.
        if (isRefreshing || isLoadingMore) {
            return;
        }
        if (loadMoreView != null) {
            loadMoreView.onLoadComplete();
        }
        if (refreshListener != null) {
            refreshListener.onLoadMore(url);
        }
        isLoadingMore = true;
    }

    /**
     * Animates the content to restPosition. The refresh callback and LOADING state fire only when
     * not already refreshing, and no animation runs if the content already sits at restPosition.
     */
    public final void startRefresh() {
        int top = targetView.getTop();
        if (top != restPosition) {
            scroller.startScroll(0, top, 0, restPosition - top, 400);
        }
        if (!isRefreshing) {
            if (headerCallback != null) {
                headerCallback.setRefreshing(true);
            }
            if (refreshListener != null) {
                refreshListener.onRefresh();
                // isRefreshing is set only when a listener received onRefresh. Without a listener,
                // each call repeats the header updates.
                isRefreshing = true;
            }
            notifyHeaderState(PullHeader.LOADING);
        }
        postInvalidate();
    }

    /**
     * Clears isLoadingMore and passes the next URL to the content view. A null or empty URL
     * disables further requests there.
     */
    public final void onLoadMoreComplete(String nextUrl) {
        isLoadingMore = false;
        if (loadMoreView != null) {
            loadMoreView.setNextUrl(nextUrl);
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Moves the content by the gap between the Scroller's current y and its real top, so the
        // offsets stay absolute. Example: Scroller at 60 and top at 80 shifts the content by -20.
        if (scroller.computeScrollOffset()) {
            int newOffset = scroller.getCurrY();
            int oldOffset = targetView.getTop();
            targetView.offsetTopAndBottom(newOffset - oldOffset);
            headerOffset = targetView.getTop();
            // Reaching 0 returns before another frame is requested or the header is told.
            if (headerOffset == 0) {
                return;
            }
            if (headerOffset != restPosition) {
                // The header receives the top from before this step, measured against
                // restPosition. Invalidating again keeps the animation going.
                notifyHeaderPull(oldOffset, restPosition);
                postInvalidate();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float y = ev.getY();
        int currState = -1;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any return or refresh animation, so the finger takes over from
                // the current position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = ev.getX();
                downY = ev.getY();
                lastMoveY = ev.getY();
                if (isPullGesture(ev)) {
                    isBeingDragged = true;
                } else {
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final int byY = (int) (y - lastMoveY);
                lastMoveY = y;
                if (isPullGesture(ev)) {
                    // pulling down is damped, pushing back up is accelerated
                    final int finalY = (byY > 0) ? (int) (byY * 0.6f) : (int) (byY * 1.4f);
                    int top = targetView.getTop();
                    int dissY = 0;
                    // Keeps the top from going above 0. Example: top 10 and byY -10 give finalY
                    // -14, but the content moves only -10.
                    if (top + finalY < 0) {
                        dissY = -top;
                    } else {
                        dissY = finalY;
                    }
                    targetView.offsetTopAndBottom(dissY);
                    headerOffset = targetView.getTop();
                    // The header gets the top from before this step, not the new one.
                    notifyHeaderPull(top, restPosition);
                    if (headerCallback != null) {
                        currState = headerCallback.getState();
                    }
                    if (currState != PullHeader.LOADING) {
                        // Below 1 the header keeps prompting to pull, and from 1 up it prompts to
                        // release. Example: offset 120 with restPosition 150 gives 0.8, so
                        // TIP_TO_LOADING. A LOADING header is left as it is.
                        float sizeY = headerOffset * 1.0f / restPosition;
                        
                        int nextState = sizeY < 1 ? PullHeader.TIP_TO_LOADING : PullHeader.TIP_OVER;
                        notifyHeaderState(nextState);
                    }
                    isBeingDragged = true;
                    // When the content is pushed back to 0, the drag ends and downY restarts here,
                    // so the next downward move is measured from this point.
                    if (isBeingDragged && headerOffset == 0) {
                        isBeingDragged = false;
                        downY = ev.getY();
                    }
                } else {
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A displaced content refreshes if it reached restPosition and springs back
                // otherwise. Content that is not displaced is left alone.
                if (isTargetPulledDown()) {
                    if (headerOffset >= restPosition) {
                        startRefresh();
                    } else {
                        resetPosition();
                    }
                }
                break;
        }
        Log.e("msg", "mIsBeingDragged;;;" + isBeingDragged);
        // During a drag the event is consumed here and children do not receive it. Otherwise
        // normal dispatch runs.
        return isBeingDragged ? isBeingDragged : super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        // Every child that is not a RefreshHeadView is assigned to targetView, so the last such
        // child wins.
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child instanceof RefreshHeadView) {
                refreshHeadView = (RefreshHeadView) child;
            } else {
                targetView = child;
            }
        }
        if (targetView == null ||refreshHeadView == null) {
            new Throwable("mTarget  , mRefreshHeadView ,mRefreshFootView don't null");
        }

        final PullTorefreshOnGlobalListener layoutListener = new PullTorefreshOnGlobalListener(this);
        refreshHeadView.getViewTreeObserver()
                .addOnGlobalLayoutListener(layoutListener);
        headerCallback = refreshHeadView;
        // A paging content child gets this view as its listener, so its requests go through the
        // checks in onLoadMore.
        if (targetView instanceof LoadMoreView) {
            loadMoreView = (LoadMoreView) targetView;
            loadMoreView.setLoadMoreListener(this);
        }
    }
}
