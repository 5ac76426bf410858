/*
 * Builds a centred, full-width notice dialog from the dialog_notice layout with a title, a message
 * and either a cancel/confirm pair or a single operation button. Setters return the dialog so
 * calls can be chained before show(); the int overloads resolve string resources through the
 * stored context and delegate to the CharSequence versions. Back presses and outside touches do
 * not dismiss it, so it closes from a button or the close icon, and each button dismisses after
 * running any caller listener.
 */
package com.ralrerel.extend.magazine.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrerel.extend.magazine.R;

public class NoticeDialog extends Dialog implements View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvMessage;
    private TextView mTvCancel;
    private TextView mTvSure;
    private TextView mTvOperation;
    private LinearLayout mLlOperation;
    private ImageView mIvClose;
    /**
     * Kept to resolve string resource ids in the int overloads.
     */
    private Context mContext;

    public NoticeDialog(@NonNull Context context) {
        this(context, R.style.Translucent_NoTitle);
    }

    public NoticeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_notice);
        // Applied after the content is set so the window spans the screen width and sizes its
        // height to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        // With both flags off, neither the back key nor a touch outside closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMessage = (TextView) findViewById(R.id.tv_message);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvSure = (TextView) findViewById(R.id.tv_sure);
        mTvOperation = (TextView) findViewById(R.id.tv_operation);
        mLlOperation = (LinearLayout) findViewById(R.id.ll_operation);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
    }

    public NoticeDialog setDialogTitle(@StringRes int textRes) {
        return setDialogTitle(mContext.getString(textRes));
    }

    public NoticeDialog setDialogTitle(CharSequence txt) {
        mTvTitle.setText(txt);
        return this;
    }

    public NoticeDialog setDialogMessage(@StringRes int textRes) {
        return setDialogMessage(mContext.getString(textRes));
    }

    public NoticeDialog setDialogMessage(CharSequence txt) {
        mTvMessage.setText(txt);
        return this;
    }

    /**
     * Arguments are drawable resource ids placed left, top, right and bottom of the message; 0
     * leaves that side empty.
     */
    public NoticeDialog setMessageDrawable(int left, int top, int right, int bottom) {
        mTvMessage.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public NoticeDialog setNegativeButton(@StringRes int textRes, final View.OnClickListener listener) {
        return setNegativeButton(mContext.getString(textRes), listener);
    }

    public NoticeDialog setNegativeButton(CharSequence txt, final View.OnClickListener listener) {
        // Switches to the two-button row; whichever of this, setPositiveButton or
        // setOperationButton is called last decides which row shows.
        mTvOperation.setVisibility(View.GONE);
        mLlOperation.setVisibility(View.VISIBLE);
        mTvCancel.setText(txt);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed and the button then only dismisses; otherwise the
                // listener runs while the dialog is still showing, then it is dismissed.
                if (listener != null) {
                    listener.onClick(v);
                }
                NoticeDialog.this.dismiss();
            }
        });
        return this;
    }

    public NoticeDialog setPositiveButton(@StringRes int textRes, final View.OnClickListener listener) {
        return setPositiveButton(mContext.getString(textRes), listener);
    }

    public NoticeDialog setPositiveButton(CharSequence txt, final View.OnClickListener listener) {
        mTvOperation.setVisibility(View.GONE);
        mLlOperation.setVisibility(View.VISIBLE);
        mTvSure.setText(txt);
        mTvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                NoticeDialog.this.dismiss();
            }
        });
        return this;
    }

    public NoticeDialog setOperationButton(@StringRes int textRes, View.OnClickListener listener) {
        return setOperationButton(mContext.getString(textRes), listener);
    }

    public NoticeDialog setOperationButton(CharSequence txt, final View.OnClickListener listener) {
        // Shows the single operation button and hides the cancel/confirm row, the reverse of the
        // other two button setters.
        mTvOperation.setVisibility(View.VISIBLE);
        mLlOperation.setVisibility(View.GONE);
        mTvOperation.setText(txt);
        mTvOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                NoticeDialog.this.dismiss();
            }
        });
        return this;
    }

    /**
     * Only the close icon is registered with this listener, so it just dismisses with no caller
     * callback.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }
}
