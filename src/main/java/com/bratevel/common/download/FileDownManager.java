package com.bratevel.common.download;

/**
 * 离线数据状态接口
 */
public interface FileDownManager {
	/**
	 * 下载错误
	 * @param key
	 */
	void onFileError(String key);
	/**
	 * 下载状态
	 * @param key
	 * @param status
	 */
	void onFileStatus(String key, int status);
	
	/**
	 * 下载进度
	 * @param key
	 * @param progress
	 */
	void onFileProgress(String key, int progress);

}
