/*
 * Switches among three states. Each call rewrites the label and, for the two shown states, the
 * spinner, then sizes the footer through show. Hidden means both GONE and 0 high, which is how the
 * footer starts.
 */
package com.sh.labor.book.view.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.labor.book.view.xrecyclerview.progressindicator.LoadingIndicatorView;

/**
 * Load-more footer of XRecyclerView (always its last row): a spinner with "正在加载..." while
 * loading, "没有更多了" when there is no more, and hidden otherwise. Built in code.
 */
class LoadingMoreFooter extends LinearLayout {

    static final int STATE_LOADING = 0;
    static final int STATE_COMPLETE = 1;
    static final int STATE_NOMORE = 2;

    private LoadingIndicatorView mProgressView;
    private TextView mTextView;
    /**
     * Starts in STATE_COMPLETE, matching the hidden footer built below.
     */
    private int mState = STATE_COMPLETE;
    private final int mHeight;

    LoadingMoreFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 50dp is the height the footer takes whenever it is shown.
        mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22,
                getResources().getDisplayMetrics());
        mProgressView = new LoadingIndicatorView(context);
        addView(mProgressView, new LayoutParams(size, size));

        mTextView = new TextView(context);
        mTextView.setText("正在加载...");
        mTextView.setTextColor(Color.parseColor("#999999"));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The gap between spinner and text is half the spinner size, 11dp.
        lp.leftMargin = size / 2;
        addView(mTextView, lp);
        setVisibility(GONE);
    }

    int getState() {
        return mState;
    }

    /**
     * There is no same-state check, so each call reapplies the views.
     */
    void setState(int state) {
        mState = state;
        switch (state) {
            case STATE_LOADING:
                mProgressView.setVisibility(VISIBLE);
                mTextView.setText("正在加载...");
                show(true);
                break;
            case STATE_NOMORE:
                mProgressView.setVisibility(GONE);
                mTextView.setText("没有更多了");
                show(true);
                break;
            // STATE_COMPLETE and any other value hide the footer. The label goes back to "正在加载..."
            // so the next show starts right, and the spinner stays as it was until STATE_LOADING
            // shows it again.
            default:
                mTextView.setText("正在加载...");
                show(false);
                break;
        }
    }

    /**
     * A hidden footer also takes no height, as the list measures its rows whatever their
     * visibility.
     */
    private void show(boolean visible) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Without layout params nothing is resized, but the visibility still changes.
        if (lp != null) {
            lp.height = visible ? mHeight : 0;
            setLayoutParams(lp);
        }
        setVisibility(visible ? VISIBLE : GONE);
    }
}
