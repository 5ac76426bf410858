/*
 * When the user confirms, starts the activity's refresh task through its static startRefreshTask.
 */
package com.bratevel.doolandbasesdk;

import com.bratevel.common.util.ConfirmListener;

final class LocalMagSyncListener implements ConfirmListener {

    LocalMagSyncListener(LocalMagActivity activity) {
        this.activity = activity;
    }

    final LocalMagActivity activity;

    @Override
    public final void onConfirm() {
        LocalMagActivity.startRefreshTask(activity);
    }
}
