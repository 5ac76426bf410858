/*
 * Runs one Downloader.download call off the main thread for a single DownloadItem. The result then
 * goes, on the main thread, to the Downloader's listener together with the Downloader's index.
 */
package com.bratevel.download;

import android.os.AsyncTask;

import com.bratevel.common.util.FileUtils2;

final class DownloadTask extends AsyncTask {

	/**
	 * 
	 * @param root 存放下载文件的目录
	 * @param listener 本地应用实现的回调
	 * @param item 要下载的文件信息， 下载结束后，会通过 Downloader 的监听器回传过来
	 */
	DownloadTask(Downloader downloader, String root, DownloadCallback listener, DownloadItem item) {
		super();
		this.downloader = downloader;
		this.listener = listener;
		this.root = root;
		this.item = item;
	}
	
	final Downloader downloader;
	
	private final DownloadCallback listener;
	private final DownloadItem item;
	private final String root;

	@Override
	protected final Object doInBackground(Object... params) {
		downloader.cancelled = false;
		// The url is the single String passed by Downloader.start; the temp and final paths are
		// both derived from it under root.
		String url = ((String[]) params)[0];
		String desCacheFile_temp = FileUtils2.getTempArticlePath(root, url);
		String desCacheFile = FileUtils2.getMagArticleCachePath(root, url);
		return downloader.download(url,
				desCacheFile_temp, desCacheFile, listener, item.id);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer r = (Integer) result;
		super.onPostExecute(r);
		if (downloader.listener != null) {
			// download returns 0 on success and -1 otherwise, so success means r == 0.
			downloader.listener.onFinished(r.intValue() == 0, item, downloader.index);
		}
	}
}
