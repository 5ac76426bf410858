/*
 * Shows a reported download percentage in the progress view tagged with the item's id plus "pv".
 * When no cell currently carries that tag, the update is dropped.
 */
package com.bratevel.doolandbasesdk;

import com.bratevel.common.view.TextProgressView;

final class LocalMagProgressUpdateRunnable implements Runnable {

    LocalMagProgressUpdateRunnable(LocalMagDownloadListener listener, int progress, String id) {
        this.listener = listener;
        this.progress = progress;
		this.id = id;
    }

    final LocalMagDownloadListener listener;
	private final String id;
	private final int progress;

    @Override
	public final void run() {
        LocalMagGridAdapter adapter = listener.activity.adapter;
		int progress = this.progress;
		String tag = this.id;
        TextProgressView tmpView = (TextProgressView) adapter.activity.gridView.findViewWithTag((new StringBuilder(String.valueOf(tag))).append("pv").toString());
		if(tmpView != null) {
            tmpView.setProgress(progress);
		}
	}
}
