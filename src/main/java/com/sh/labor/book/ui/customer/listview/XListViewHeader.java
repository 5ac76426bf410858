/*
 * Places a content row of fixed height (60 dp) inside mContainer, whose height starts at 0 and
 * changes only through setVisibleHeight. The header and mContainer align their children to the
 * bottom, so the visible height only decides how much of that row shows. setState switches between
 * the arrow and the spinner and sets the hint text. setRefreshTime fills the time line under the
 * hint and makes it visible.
 */
package com.sh.labor.book.ui.customer.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh header of XListView. Its visible height follows the finger; the content (arrow
 * or spinner, hint and last refresh time) sits at its bottom edge. Built in code.
 */
class XListViewHeader extends LinearLayout {

    /**
     * State codes: 2 replaces the arrow with the spinner, while 1 and 0 both show the arrow,
     * pointing up or down.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_REFRESHING = 2;

    private LinearLayout mContainer;
    private TextView mArrowView;
    private ProgressBar mProgressBar;
    private TextView mHintView;
    private TextView mTimeView;
    private int mState = STATE_NORMAL;
    /**
     * This is 60 dp in pixels and the fixed height of the content row. getContentHeight exposes it
     * so callers can compare the visible height with a full reveal.
     */
    private final int mContentHeight;

    XListViewHeader(Context context) {
        super(context);
        mContentHeight = dp(60);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);

        mContainer = new LinearLayout(context);
        mContainer.setOrientation(HORIZONTAL);
        mContainer.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // With height 0 the header starts collapsed, and nothing shows until setVisibleHeight gets
        // a positive value.
        addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(HORIZONTAL);
        content.setGravity(Gravity.CENTER);

        mArrowView = new TextView(context);
        mArrowView.setText("\u2193");
        mArrowView.setTextColor(Color.GRAY);
        mArrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mArrowView.setGravity(Gravity.CENTER);
        content.addView(mArrowView, new LayoutParams(dp(30), dp(30)));

        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        // The spinner stays gone until the state becomes STATE_REFRESHING.
        mProgressBar.setVisibility(GONE);
        content.addView(mProgressBar, new LayoutParams(dp(30), dp(30)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mHintView = new TextView(context);
        mHintView.setText("下拉刷新");
        mHintView.setTextColor(Color.parseColor("#666666"));
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(mHintView);
        mTimeView = new TextView(context);
        mTimeView.setTextColor(Color.parseColor("#999999"));
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The time line stays gone until setRefreshTime gives it text.
        mTimeView.setVisibility(GONE);
        texts.addView(mTimeView);
        LayoutParams textsLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textsLp.leftMargin = dp(10);
        content.addView(texts, textsLp);

        mContainer.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContentHeight));
    }

    int getContentHeight() {
        return mContentHeight;
    }

    int getState() {
        return mState;
    }

    void setState(int state) {
        // A call with the current state returns without touching the views. Because mState starts
        // as STATE_NORMAL, a first call with STATE_NORMAL does nothing.
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            mArrowView.setVisibility(GONE);
            mProgressBar.setVisibility(VISIBLE);
            mHintView.setText("正在刷新...");
        } else {
            mArrowView.setVisibility(VISIBLE);
            mProgressBar.setVisibility(GONE);
            if (state == STATE_READY) {
                mArrowView.setText("\u2191");
                mHintView.setText("松开刷新数据");
            } else {
                mArrowView.setText("\u2193");
                mHintView.setText("下拉刷新");
            }
        }
        // The state is recorded only after the views change. A value outside 0 to 2 is still
        // stored and is shown as the normal hint.
        mState = state;
    }

    void setVisibleHeight(int height) {
        // Negative heights clamp to 0, so a drag that works out to -20 leaves the header fully
        // collapsed.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    int getVisibleHeight() {
        // This returns the last height stored in the params, not a measured size; before any
        // setVisibleHeight call it is 0.
        return mContainer.getLayoutParams().height;
    }

    void setRefreshTime(String time) {
        // The text is always prefixed with the fixed label, and a null time appears as "null"
        // through string concatenation.
        mTimeView.setText("最近更新: " + time);
        mTimeView.setVisibility(VISIBLE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
