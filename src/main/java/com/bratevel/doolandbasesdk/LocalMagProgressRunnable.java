/*
 * Fills one grid cell's progress view from how much of the magazine is already on disk. It
 * compares the size of the file at the subtitle path with the item's expected size and stores the
 * percentage in the adapter.
 */
package com.bratevel.doolandbasesdk;

import com.bratevel.common.log.Logger;
import com.bratevel.common.model.Magazine;
import com.bratevel.common.util.FileSizeUtils;

final class LocalMagProgressRunnable implements Runnable {

    private final int position;

    LocalMagProgressRunnable(LocalMagGridAdapter adapter, Magazine item, int position, LocalMagItemViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    private final LocalMagItemViewHolder holder;

    private final Magazine item;

    final LocalMagGridAdapter adapter;

    @Override
    public final void run() {
        long fileSize = FileSizeUtils.getFileSize(item.getSubtitle());
        // For 2,500,000 bytes of 10,000,000 the result is 25; a size of 0 gives 0 instead of
        // dividing by zero, and the int cast drops any fraction.
        adapter.progress = item.getSize() == 0 ? 0 : (int) ((float) fileSize * 1.0F / item.getSize() * 100F);
        Logger.warn("mg", (new StringBuilder("postDelayed  position:")).append(position).append("==>").append(adapter.progress).toString());
        holder.progressView.setProgress(adapter.progress);
    }
}
