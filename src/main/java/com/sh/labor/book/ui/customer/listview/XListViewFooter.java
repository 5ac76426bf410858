/*
 * Builds a vertical layout with a single child, mContent, which holds a spinner and a hint text
 * side by side. setState picks which of the two is shown and what the hint says. setBottomMargin,
 * hide and show change only mContent's layout params, and mState is written only by setState.
 */
package com.sh.labor.book.ui.customer.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Load-more footer of XListView: a hint line ("查看更多" / "松开载入更多") or a spinner while
 * loading. Its bottom margin grows while the list is pulled up past its end. Built in code.
 */
class XListViewFooter extends LinearLayout {

    /**
     * State codes for setState. 2 shows the spinner, 1 the release hint and 0 the default hint;
     * any other value takes the non-loading branch and also shows the default hint.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_READY = 1;
    static final int STATE_LOADING = 2;

    private LinearLayout mContent;
    private ProgressBar mProgressBar;
    private TextView mHintView;
    /**
     * Only setState writes this, so getState returns STATE_NORMAL until the first call.
     */
    private int mState = STATE_NORMAL;

    XListViewFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);

        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        // The padding is 10 dp on every side, for example 20 px at density 2.0.
        int padding = dp(10);
        mContent.setPadding(padding, padding, padding, padding);

        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        // The spinner stays gone until setState receives STATE_LOADING.
        mProgressBar.setVisibility(GONE);
        mContent.addView(mProgressBar, new LayoutParams(dp(24), dp(24)));

        mHintView = new TextView(context);
        mHintView.setText("查看更多");
        mHintView.setTextColor(Color.parseColor("#666666"));
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams hintLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hintLp.leftMargin = dp(8);
        mContent.addView(mHintView, hintLp);

        // mContent gets LinearLayout.LayoutParams here, and setBottomMargin, getBottomMargin, hide
        // and show all cast its params to that type.
        addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    int getState() {
        return mState;
    }

    /**
     * There is no early return for an unchanged state, so repeated calls reapply the same
     * visibility and text.
     */
    void setState(int state) {
        mState = state;
        if (state == STATE_LOADING) {
            mProgressBar.setVisibility(VISIBLE);
            mHintView.setText("正在加载...");
        } else {
            mProgressBar.setVisibility(GONE);
            mHintView.setText(state == STATE_READY ? "松开载入更多" : "查看更多");
        }
    }

    void setBottomMargin(int margin) {
        // Negative margins clamp to 0, for example -15 becomes 0, so getBottomMargin never reports
        // a negative value set here.
        if (margin < 0) {
            margin = 0;
        }
        // Setting the params again requests a new layout; editing the margin field alone would
        // not.
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.bottomMargin = margin;
        mContent.setLayoutParams(lp);
    }

    int getBottomMargin() {
        return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
    }

    /**
     * Hides the footer's content so the list ends with the last item.
     */
    void hide() {
        // hide sets both height 0 and GONE and leaves the bottom margin as it was; show sets the
        // height back to WRAP_CONTENT, not to any earlier value.
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.height = 0;
        mContent.setLayoutParams(lp);
        mContent.setVisibility(GONE);
    }

    void show() {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mContent.setLayoutParams(lp);
        mContent.setVisibility(VISIBLE);
    }

    /**
     * Converts dp to pixels using the screen density and truncates the result, for example 24 dp
     * at density 1.5 gives 36.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
