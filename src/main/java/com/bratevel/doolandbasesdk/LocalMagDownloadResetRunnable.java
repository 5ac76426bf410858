/*
 * After a download error, finds the download icon tagged with the item's coverUrl plus "dv". If
 * the icon is found, it sets that item's state to 0 and shows the download icon again.
 */
package com.bratevel.doolandbasesdk;

import android.widget.ImageView;

import com.bratevel.magsdk.R;

final class LocalMagDownloadResetRunnable implements Runnable {

    LocalMagDownloadResetRunnable(LocalMagDownloadListener listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    final LocalMagDownloadListener listener;
	private final String tag;

    @Override
	public final void run() {
        LocalMagGridAdapter adapter = listener.activity.adapter;
		String tmpTag = this.tag;
		ImageView tmpIcon = (ImageView) adapter.activity.gridView.findViewWithTag((new StringBuilder(String.valueOf(tmpTag)))
				.append("dv").toString());
		// A null icon means no grid cell carries that tag now, and then the item's state is left
		// unchanged as well.
		if (tmpIcon != null) {
            adapter.setItemState(tmpTag, 0);
            tmpIcon
					.setImageResource(R.drawable.bratevel_iv_download);
		}
	}
}
