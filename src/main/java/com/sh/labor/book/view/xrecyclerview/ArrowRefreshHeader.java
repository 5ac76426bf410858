/*
 * Keeps pull state in two places: mState for the label and icons, and the container's layout
 * height for how much shows. The list feeds finger travel to onMove and calls releaseAction on
 * lift. refreshComplete later runs the done, fold and reset steps as delayed posts on the
 * main-thread handler. Every height change, dragged or animated, goes through setVisibleHeight.
 */
package com.sh.labor.book.view.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.view.xrecyclerview.progressindicator.LoadingIndicatorView;

/**
 * Pull-to-refresh header of XRecyclerView (always its row 0). Its visible height follows the
 * finger; past the content height it is ready to refresh, and on release it stays open while
 * refreshing until refreshComplete folds it away. Built in code.
 */
class ArrowRefreshHeader extends LinearLayout implements BaseRefreshHeader {

    private LinearLayout mContainer;
    private TextView mArrowView;
    private LoadingIndicatorView mProgressView;
    private TextView mStatusView;
    private int mState = STATE_NORMAL;
    private int mMeasuredHeight;
    private ValueAnimator mAnimator;
    /**
     * Runs the fold-away steps also while the header is scrolled out of the list (a view's own
     * post would wait until it is shown again, and keep load-more off until then).
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    ArrowRefreshHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The 60dp content height is both the size of the content row and the distance a pull must
        // pass to refresh.
        mMeasuredHeight = dp(60);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(HORIZONTAL);
        mContainer.setGravity(Gravity.BOTTOM);
        // The container starts 0 high, so the header takes no space until pulled; its height is
        // what onMove and the animations change.
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);

        mArrowView = new TextView(context);
        mArrowView.setText("\u2193");
        mArrowView.setTextColor(Color.GRAY);
        mArrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mArrowView.setGravity(Gravity.CENTER);
        content.addView(mArrowView, new LayoutParams(dp(28), dp(28)));

        mProgressView = new LoadingIndicatorView(context);
        mProgressView.setVisibility(GONE);
        content.addView(mProgressView, new LayoutParams(dp(24), dp(24)));

        mStatusView = new TextView(context);
        mStatusView.setText("下拉刷新");
        mStatusView.setTextColor(Color.parseColor("#666666"));
        mStatusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams statusLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        statusLp.leftMargin = dp(10);
        content.addView(mStatusView, statusLp);

        mContainer.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mMeasuredHeight));
    }

    int getContentHeight() {
        return mMeasuredHeight;
    }

    int getState() {
        return mState;
    }

    void setState(int state) {
        // A repeated state is ignored, so onMove can call this on every event without resetting
        // the views.
        if (state == mState) {
            return;
        }
        switch (state) {
            case STATE_REFRESHING:
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(VISIBLE);
                mStatusView.setText("正在刷新...");
                break;
            case STATE_DONE:
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(GONE);
                mStatusView.setText("刷新完成");
                break;
            case STATE_RELEASE_TO_REFRESH:
                mArrowView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                mArrowView.setText("\u2191");
                mStatusView.setText("释放立即刷新");
                break;
            // STATE_NORMAL and any other value show the down arrow.
            default:
                mArrowView.setVisibility(VISIBLE);
                mProgressView.setVisibility(GONE);
                mArrowView.setText("\u2193");
                mStatusView.setText("下拉刷新");
                break;
        }
        mState = state;
    }

    void setVisibleHeight(int height) {
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    int getVisibleHeight() {
        // Reads the layout params, so this is the last value set, even before a layout pass
        // applies it.
        return mContainer.getLayoutParams().height;
    }

    @Override
    public void onMove(float delta) {
        // Grows only when already open or when the finger moves down, so an upward move on a
        // closed header does nothing; once open, upward moves shrink it.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            // Labels switch only while mState compares at or below STATE_RELEASE_TO_REFRESH;
            // during a refresh a drag resizes the header but keeps its label.
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                // Example: a visible height of 50 plus a delta of 20 gives 70, above 60, so the
                // state becomes release-to-refresh.
                if (getVisibleHeight() > mMeasuredHeight) {
                    setState(STATE_RELEASE_TO_REFRESH);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }

    @Override
    public boolean releaseAction() {
        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        if (height == 0) {
            isOnRefresh = false;
        }
        // A refresh starts only past the content height and only from a state below refreshing, so
        // a release during a refresh returns false.
        if (height > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        // While refreshing the header stays open at its content height; otherwise it folds away.
        int destHeight = 0;
        // Example: released at 80 in release-to-refresh, the header turns refreshing, animates to
        // 60 and returns true. Released at 40, it folds to 0 and returns false.
        if (mState == STATE_REFRESHING) {
            destHeight = mMeasuredHeight;
        }
        smoothScrollTo(destHeight);
        return isOnRefresh;
    }

    @Override
    public void refreshComplete() {
        // Shows done for 200ms; reset then folds the header over 300ms and, 300ms later, restores
        // the normal label, by then out of sight.
        setState(STATE_DONE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 200);
    }

    private void reset() {
        smoothScrollTo(0);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(STATE_NORMAL);
            }
        }, 300);
    }

    private void smoothScrollTo(int destHeight) {
        // Cancelling first keeps two animations from fighting over the height.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current height, so a half-open header animates from where it is.
        mAnimator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
