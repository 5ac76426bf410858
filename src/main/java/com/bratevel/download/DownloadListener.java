/*
 * Called by a Downloader when one item ends, successfully or not.
 */
package com.bratevel.download;

/*
 * 当某个文下载完成后，回调
 */

public interface DownloadListener {
	void onFinished(boolean success, DownloadItem item, int index);//下载结束，开始下一个下载
}
