/*
 * When the popup closes, waits 100 ms on the activity's refreshHandler before resetSortShowing
 * runs.
 */
package com.bratevel.doolandbasesdk;

import android.widget.PopupWindow;

final class LocalMagPopupDismissListener implements PopupWindow.OnDismissListener {

    LocalMagPopupDismissListener(LocalMagActivity activity) {
        this.activity = activity;
    }

    final LocalMagActivity activity;

    @Override
    public final void onDismiss() {
        activity.refreshHandler.postDelayed(new LocalMagPopupDismissRunnable(this), 100L);
    }
}
