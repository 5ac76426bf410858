/*
 * Dialog styled with R.style.mydialog whose body is inflated from the caller's layout; setContent
 * writes into the view with id tv_content, so that layout needs such a TextView for setContent to
 * work.
 */
package com.sh.labor.book.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sh.labor.book.R;

public class DialogUtils extends Dialog {

    private Activity mActivity;
    private View view;
    private TextView contenttv;
    private Button positiveButton, negativeButton;

    public DialogUtils(Activity mActivity, int layout) {
        super(mActivity, R.style.mydialog);
        this.mActivity = mActivity;
        view = View.inflate(mActivity, layout, null);
        setContentView(view);
        contenttv = (TextView) view.findViewById(R.id.tv_content);
    }

    public View getView() {
        return view;
    }

    public void setContent(String content) {
        contenttv.setText(content);
    }

}
