/*
 * Stops the owning LoadingDialog's RingView whenever its dialog is dismissed, by any path, and
 * logs the event at error level.
 */
package com.bratevel.common.util;

import android.content.DialogInterface;
import android.util.Log;

final class LoadingDialogDismissListener implements DialogInterface.OnDismissListener {

    final LoadingDialog owner;

    LoadingDialogDismissListener(LoadingDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.ringView.stop();
        Log.e("msg", "ondismiss....");
    }

}
