/*
 * Wraps a cancelable dialog that shows a spinning RingView. show starts the ring only when the
 * dialog was hidden, and the dismiss listener stops it however the dialog closes, including a user
 * cancel.
 */
package com.bratevel.common.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bratevel.magsdk.R;
import com.bratevel.pull.view.RingView;

public final class LoadingDialog {
    public Dialog dialog;
    RingView ringView;

    public LoadingDialog(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.view_popupwindow_load, null);
        ringView = (RingView) view.findViewById(R.id.pw_loading_ringview);
        final Dialog d = new Dialog(context, R.style.commondialog);
        d.setContentView(view);
        d.setCancelable(true);
        // The listener reads ringView on dismiss, which is why ringView is assigned before this
        // point.
        d.setOnDismissListener(new LoadingDialogDismissListener(this));
        dialog = d;

    }

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            ringView.start();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

}
