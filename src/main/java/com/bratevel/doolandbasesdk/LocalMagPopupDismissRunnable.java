/*
 * Delayed step after the popup closes: calls the activity's static resetSortShowing for the stored
 * activity.
 */
package com.bratevel.doolandbasesdk;

final class LocalMagPopupDismissRunnable implements Runnable {

    LocalMagPopupDismissRunnable(LocalMagPopupDismissListener listener) {
        this.parent = listener;
    }

    final LocalMagPopupDismissListener parent;

    @Override
    public final void run() {
        LocalMagActivity.resetSortShowing(parent.activity);
    }
}
