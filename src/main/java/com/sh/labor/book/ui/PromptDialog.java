/*
 * The constructor builds the whole card in code: a hidden title, the message, a 1 px rule, and a
 * row holding cancel, a divider and confirm, with both buttons hidden at first. The five-argument
 * constructor then fills in the title and message and shows both buttons through the private
 * setters, each of which calls updateDivider. When a button has a listener, the dialog stays open
 * after the click unless the listener closes it through the Dialog it receives. The window is
 * transparent behind the rounded white card and is 80% of the screen width.
 */
package com.sh.labor.book.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Prompt dialog with a title, a message and a confirm / cancel button pair. Each button calls its
 * own OnClickListener with the dialog and DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; a
 * button without a listener just closes the dialog. Built in code, so it needs no layout.
 */
public class PromptDialog extends Dialog {

    public interface OnClickListener {
        void onClick(Dialog dialog, int which);
    }

    private TextView mTitleView;
    private TextView mMessageView;
    private TextView mPositiveButton;
    private TextView mNegativeButton;
    private View mButtonDivider;
    /**
     * Null means the matching button only dismisses; a non-null listener replaces that behaviour.
     */
    private OnClickListener mPositiveListener;
    private OnClickListener mNegativeListener;

    public PromptDialog(Context context) {
        super(context);
        // Requested before initView sets the content view, because window features cannot be
        // requested afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(context);
    }

    /**
     * A dialog with both buttons: "确定" calls positive and "取消" calls negative.
     */
    public PromptDialog(Context context, CharSequence title, CharSequence message,
                        OnClickListener positive, OnClickListener negative) {
        // The views must exist before the setters below can fill them.
        this(context);
        setTitle(title);
        setMessage(message);
        // The button labels are fixed; a null listener still gives a visible button that closes
        // the dialog.
        setPositiveButton("确定", positive);
        setNegativeButton("取消", negative);
    }

    private void initView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackgroundDrawable(bg);

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setPadding(dp(context, 16), dp(context, 16), dp(context, 16), 0);
        // Hidden until setTitle gets non-empty text.
        mTitleView.setVisibility(View.GONE);
        root.addView(mTitleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.parseColor("#666666"));
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setPadding(dp(context, 20), dp(context, 16), dp(context, 20), dp(context, 20));
        root.addView(mMessageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // A 1 px high rule between the message and the buttons.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mNegativeButton = createButton(context, Color.parseColor("#666666"));
        mPositiveButton = createButton(context, Color.parseColor("#eb2b21"));
        mButtonDivider = new View(context);
        mButtonDivider.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // Both buttons have zero width and equal weight, so they split the row; if one is GONE,
        // the visible one takes the whole row.
        buttons.addView(mNegativeButton, new LinearLayout.LayoutParams(0, dp(context, 46), 1));
        buttons.addView(mButtonDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(mPositiveButton, new LinearLayout.LayoutParams(0, dp(context, 46), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPositiveListener != null) {
                    mPositiveListener.onClick(PromptDialog.this, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dismiss();
                }
            }
        });
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNegativeListener != null) {
                    mNegativeListener.onClick(PromptDialog.this, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dismiss();
                }
            }
        });
        // Both buttons start hidden and only the private setters show them, so a dialog made with
        // the one-argument constructor has no buttons.
        mPositiveButton.setVisibility(View.GONE);
        mNegativeButton.setVisibility(View.GONE);
        mButtonDivider.setVisibility(View.GONE);

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 80% of the screen width in pixels; for example, a 1080 px wide screen gives 864 px.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Buttons are clickable TextViews; the two differ only in text colour.
     */
    private TextView createButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setClickable(true);
        return button;
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        // Fills the dialog's own title view, because the window title bar is turned off; null or
        // empty text hides it.
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    private void setMessage(CharSequence message) {
        // Nothing is hidden here: an empty message still leaves the padded message area showing.
        mMessageView.setText(message);
    }

    private void setPositiveButton(CharSequence text, OnClickListener listener) {
        mPositiveButton.setText(text);
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveListener = listener;
        // Checked again after each button change, so the divider shows only when both buttons are
        // visible.
        updateDivider();
    }

    private void setNegativeButton(CharSequence text, OnClickListener listener) {
        mNegativeButton.setText(text);
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeListener = listener;
        updateDivider();
    }

    private void updateDivider() {
        boolean both = mPositiveButton.getVisibility() == View.VISIBLE
                && mNegativeButton.getVisibility() == View.VISIBLE;
        mButtonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    private static int dp(Context context, float value) {
        // The cast truncates to whole pixels; at density 1.5, 8 dp becomes 12 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
