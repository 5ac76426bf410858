/*
 * Shows a short text in a transparent, non-touchable popup just above an anchor view, moves it
 * upward while it fades, and dismisses it after DURATION. The text, color and size are kept in
 * fields and pushed to the single TextView by applyText, so setTextInfo takes effect by the next
 * show. show measures that text to size the popup and centre it over the anchor.
 */
package com.sh.labor.book.view.good;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * "+1" effect: a short text (e.g. the like count change) that appears over a view, floats up by
 * DISTANCE px and fades out within DURATION ms, then goes away.
 */
public class GoodView extends PopupWindow implements IGoodView {

    private final Context mContext;
    private final TextView mTextView;
    private String mText = TEXT;
    private int mTextColor = TEXT_COLOR;
    private int mTextSize = TEXT_SIZE;

    /**
     * This is posted on the TextView and removed whenever a new show starts, so an old timer never
     * closes a newer popup.
     */
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public GoodView(Context context) {
        super(context);
        mContext = context;
        mTextView = new TextView(context);
        mTextView.setIncludeFontPadding(false);
        mTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mTextView.setBackgroundColor(Color.TRANSPARENT);
        setContentView(mTextView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        // The popup is neither focusable nor touchable, so taps reach the views underneath while
        // the effect plays.
        setTouchable(false);
        setOutsideTouchable(false);
        applyText();
    }

    /**
     * Text, its color and its size in sp for the next show.
     */
    public void setTextInfo(String text, int textColor, int textSize) {
        mText = text;
        mTextColor = textColor;
        mTextSize = textSize;
        applyText();
    }

    private void applyText() {
        mTextView.setText(mText);
        mTextView.setTextColor(mTextColor);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
    }

    /**
     * Plays the effect over the given view.
     */
    public void show(View anchor) {
        // A show during a running effect restarts it rather than stacking: the pending dismiss is
        // cancelled and the old popup is closed first.
        if (isShowing()) {
            mTextView.removeCallbacks(mDismissRunnable);
            dismiss();
        }
        mTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = mTextView.getMeasuredWidth();
        // The extra DISTANCE px of height gives the text room to rise inside the popup.
        int height = mTextView.getMeasuredHeight() + DISTANCE;
        setHeight(height);
        int offsetX = (anchor.getWidth() - width) / 2;
        // showAsDropDown places the popup below the anchor, so subtracting the anchor's height and
        // the popup's height puts the popup's bottom at the anchor's top. For a 100×48 px anchor,
        // a 40 px wide text and a 60 px high popup, the offsets are 30 and -108.
        int offsetY = -anchor.getHeight() - height;
        showAsDropDown(anchor, offsetX, offsetY);

        AnimationSet set = new AnimationSet(true);
        TranslateAnimation translate = new TranslateAnimation(0, 0, -FROM_Y_DELTA, -TO_Y_DELTA);
        AlphaAnimation alpha = new AlphaAnimation(FROM_ALPHA, TO_ALPHA);
        set.addAnimation(translate);
        set.addAnimation(alpha);
        set.setDuration(DURATION);
        // The faded end state is kept until the dismiss runs, so the text does not flash back to
        // its start.
        set.setFillAfter(true);
        mTextView.startAnimation(set);
        mTextView.postDelayed(mDismissRunnable, DURATION);
    }
}
