package com.bratevel.download;

/**
 * Called from the background thread, only once desFile holds the file.
 */
public interface DownloadCallback {
	/*
	 * 下载完成后回调
	 * @param cacheFile_dest 最终下载到的缓存文件路径
	 */
	void onDownloaded(String cacheFile_dest, String id, int index);
}
