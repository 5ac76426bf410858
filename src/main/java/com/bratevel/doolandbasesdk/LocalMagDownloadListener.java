/*
 * Receives download callbacks for offline magazines and forwards each one as a runnable on the
 * activity's uiHandler, so the grid is changed from that handler's thread rather than the
 * caller's. Errors reset the item's icon and state, status changes swap icons and record the
 * state, and progress updates the matching progress view.
 */
package com.bratevel.doolandbasesdk;

import com.bratevel.common.download.FileDownManager;
import com.bratevel.common.log.Logger;

final class LocalMagDownloadListener implements FileDownManager {

    final LocalMagActivity activity;

    private LocalMagDownloadListener(LocalMagActivity activity) {
        this.activity = activity;
    }

    LocalMagDownloadListener(LocalMagActivity activity, byte b) {
        this(activity);
    }

    @Override
    public final void onFileError(String tag) {
        activity.uiHandler.post(new LocalMagDownloadResetRunnable(this, tag));
    }

    @Override
    public final void onFileStatus(String tag, int status) {
        activity.uiHandler.post(new LocalMagDownloadStateRunnable(this, tag, status));
    }

    @Override
    public final void onFileProgress(String tag, int progress) {
        activity.uiHandler.post(new LocalMagProgressUpdateRunnable(this, progress, tag));
        // The log runs on the calling thread, before the posted update is applied.
        Logger.info("mg", "progress:" + progress);
    }
}
