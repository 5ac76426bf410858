/*
 * Receives task keys with completion, pause or a numeric status from DownloadManager.
 */
package com.bratevel.common.download;

/**
 * 状态更新接口
 *
 */
public interface DownloadStatusListener {
	
	void onFinished(String fileName);

	void onPaused(String fileName);

	void onProgress(String fileName, int status);
	}
