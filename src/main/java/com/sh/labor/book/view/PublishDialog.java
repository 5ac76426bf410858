/*
 * The constructor builds the whole sheet in code: one 90dp row of three equal buttons, a 1px
 * divider and a 48dp cancel row. It then pins the window to the bottom, full width, on a
 * transparent background. The three setters attach the caller's listeners; a button whose setter
 * is never called does nothing when tapped.
 */
package com.sh.labor.book.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet for publishing in a group: "发话题" (article), "发调查" (mini blog) and
 * "发活动" (letter), each with its own click listener, and a cancel row. Built in code.
 */
public class PublishDialog extends Dialog {

    private TextView mArticleBtn;
    private TextView mMiniBlogBtn;
    private TextView mLetterBtn;

    public PublishDialog(Activity context) {
        super(context);
        // Android throws if a window feature is requested after content is added, so this has to
        // precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mArticleBtn = newButton("发话题");
        mMiniBlogBtn = newButton("发调查");
        mLetterBtn = newButton("发活动");
        // Width 0 with weight 1 splits the row into equal thirds.
        buttons.addView(mArticleBtn, new LinearLayout.LayoutParams(0, dp(90), 1));
        buttons.addView(mMiniBlogBtn, new LinearLayout.LayoutParams(0, dp(90), 1));
        buttons.addView(mLetterBtn, new LinearLayout.LayoutParams(0, dp(90), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView cancel = newButton("取消");
        cancel.setTextColor(Color.parseColor("#666666"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        setContentView(root);
        // Touching outside the sheet closes it, in addition to the cancel row.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background leaves only the white panel visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Full width and wrapped height let the sheet span the screen at the bottom edge.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView newButton(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#333333"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setClickable(true);
        return button;
    }

    /**
     * A later call replaces the listener set earlier.
     */
    public void setArticleBtnClickListener(View.OnClickListener listener) {
        mArticleBtn.setOnClickListener(listener);
    }

    public void setMiniBlogBtnClickListener(View.OnClickListener listener) {
        mMiniBlogBtn.setOnClickListener(listener);
    }

    public void setLetterBtnClickListener(View.OnClickListener listener) {
        mLetterBtn.setOnClickListener(listener);
    }

    /**
     * Converts dp to pixels for this screen and truncates; e.g. at density 2, dp(90) gives 180.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
