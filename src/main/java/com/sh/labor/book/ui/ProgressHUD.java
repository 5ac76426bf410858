/*
 * The constructor builds a vertical box in code: a 40 dp indeterminate spinner and a hidden
 * message line on a rounded, 80% opaque black background. The window itself is made transparent,
 * wrap-sized and centred, with a 0.2 dim behind it, so only the box shows. show is the usual entry
 * point: it builds the dialog, applies the message and cancel settings, shows it and returns it
 * for the caller to dismiss later.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a dark rounded box with a spinner and an optional message under it, over a
 * lightly dimmed screen. Built in code, so it needs no layout.
 */
public class ProgressHUD extends Dialog {

    private TextView mMessageView;
    private ProgressBar mProgressBar;

    public ProgressHUD(Context context) {
        // The translucent, no-title theme keeps the screen behind visible around the box.
        this(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    public ProgressHUD(Context context, int theme) {
        super(context, theme);
        // Must come before setContentView in initView, because window features cannot be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // At density 2, 18 dp becomes 36 px of padding on every side.
        int padding = dp(context, 18);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth(dp(context, 110));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(dp(context, 8));
        box.setBackgroundDrawable(bg);

        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        box.addView(mProgressBar, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 10);
        box.addView(mMessageView, lp);
        // Hidden until setMessage gets non-empty text, so a HUD with no message is just the
        // spinner.
        mMessageView.setVisibility(TextView.GONE);

        setContentView(box);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window is wrap-sized, so the dialog is only as large as the box, which is at
            // least 110 dp wide.
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.dimAmount = 0.2f;
            window.setAttributes(attrs);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Sets the text under the spinner; an empty text hides the text line.
     */
    public void setMessage(CharSequence message) {
        if (TextUtils.isEmpty(message)) {
            // Clears the old text as well as hiding it, so a reused dialog cannot show a stale
            // message.
            mMessageView.setText("");
            mMessageView.setVisibility(TextView.GONE);
        } else {
            mMessageView.setText(message);
            mMessageView.setVisibility(TextView.VISIBLE);
        }
    }

    /**
     * Same as setMessage, for callers that pass a String.
     */
    public void setMsg(String message) {
        setMessage(message);
    }

    /**
     * Builds the dialog with the message, shows it and returns it. Indeterminate is the only mode
     * the spinner has; cancelable lets back dismiss it, and the cancel listener is told when it
     * does.
     */
    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        dialog.mProgressBar.setIndeterminate(indeterminate);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // When cancelable, back cancels the dialog, but a touch outside the box never does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    private static int dp(Context context, float value) {
        // The cast truncates, so 8.75 px becomes 8 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
