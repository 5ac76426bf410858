/*
 * Applies a download status change to the grid. It looks up the progress view and download icon
 * tagged with the item's coverUrl plus "pv" and "dv", updates them, and records the new state in
 * the adapter.
 */
package com.bratevel.doolandbasesdk;

import android.view.View;
import android.widget.ImageView;

import com.bratevel.common.view.TextProgressView;
import com.bratevel.magsdk.R;

final class LocalMagDownloadStateRunnable implements Runnable {

    LocalMagDownloadStateRunnable(LocalMagDownloadListener listener, String tag, int state) {
        this.listener = listener;
        this.tag = tag;
		this.state = state;
    }

    final LocalMagDownloadListener listener;
	private final int state;
	private final String tag;

    @Override
	public final void run() {
        LocalMagGridAdapter adapter = listener.activity.adapter;
		String tmpTag = this.tag;
		int tmpState = this.state;
		TextProgressView tmpView = (TextProgressView)adapter.activity.gridView.findViewWithTag((new StringBuilder(String.valueOf(tmpTag))).append("pv").toString());
		ImageView tmpIcon = (ImageView)adapter.activity.gridView.findViewWithTag((new StringBuilder(String.valueOf(tmpTag))).append("dv").toString());
		if(tmpView != null && tmpIcon  != null) {
			// State 1 shows the pause icon and 0 the download icon; any other value hides the
			// progress view while keeping its space, and removes the icon.
			if(tmpState == 1)
                tmpIcon.setImageResource(R.drawable.bratevel_iv_pause);
			else if(tmpState == 0)
                tmpIcon.setImageResource(R.drawable.bratevel_iv_download);
			else {
                tmpView.setVisibility(View.INVISIBLE);
                tmpIcon.setVisibility(View.GONE);
			}
            // The state is only recorded when both views are found, so a change for an item with
            // no cell on screen does not reach the adapter's list.
            adapter.setItemState(tmpTag, tmpState);
		}
	}
}
