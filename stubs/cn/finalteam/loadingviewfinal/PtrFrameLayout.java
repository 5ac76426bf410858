// Stand-in for LoadingViewFinal's PtrFrameLayout (not served by any registry): a frame that hosts
// one content view and starts a refresh when the user pulls down while the content is at its top.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Intercepts a downward drag past the touch slop when the listener allows it, then on release sets
 * refreshing and calls onRefreshBegin once, until onRefreshComplete clears the flag; unlike the
 * library's frame, this stub draws no header, moves no content and needs no set pull distance.
 */
public class PtrFrameLayout extends FrameLayout {

    private OnDefaultRefreshListener refreshListener;
    private boolean refreshing;
    private boolean disableWhenHorizontalMove;
    private final int touchSlop;
    private float downX, downY;
    private boolean pulling;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnDefaultRefreshListener listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Ends the running refresh so that the next pull can start another one. */
    public void onRefreshComplete() {
        refreshing = false;
    }

    /** When true, a gesture that moves more sideways than down never starts a refresh. */
    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (disableWhenHorizontalMove && Math.abs(dx) > Math.abs(dy)) {
                    return false;
                }
                if (dy > touchSlop && !refreshing && canRefresh()) {
                    pulling = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) {
            return super.onTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP) {
            pulling = false;
            startRefresh();
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
        }
        return true;
    }

    private boolean canRefresh() {
        View content = content();
        if (refreshListener == null || content == null) {
            return false;
        }
        return refreshListener.checkCanDoRefresh(this, content);
    }

    private void startRefresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        refreshListener.onRefreshBegin(this);
    }
}
