/*
 * Lists the callbacks a DownloadTask makes from its executor thread as it starts, reports a
 * percentage, completes or fails. DownloadManager implements them.
 */
package com.bratevel.common.download;

public interface DownloadListener {
	/**
	 * 下载状态改变事件通知-开始
	 * 
	 * 
	 * */
	void onStatusChanged(DownloadTask task, String fileName);

	/**
	 * 下载状态改变事件通知-完成
	 * 
	 * 
	 * */
	void onComplete(DownloadTask task);
	/**
	 * 下载状态改变事件通知-失败
	 * 
	 * 
	 * */
	void onError(DownloadTask task, String message);
	
	/**
	 * 下载状态改变事件通知-进度
	 * 
	 * 
	 * */
	void onProgress(String fileName,int status);

}
