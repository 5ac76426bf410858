package com.bratevel.common.download;

/**
 * 更新离线观看数据库状态同步
 * @ClassName:   OfflineStatusUpdater  
 */
final class OfflineStatusUpdater implements DownloadStatusListener {
	
	/**
	 * 下载完成
	 * @param fileName
	 */
	@Override
	public void onFinished(String fileName) {
		// Status 2 marks the entry finished, so the initializer skips it on the next start.
		DownloadInitializer.dao.updateOfflineMagSubeanById(fileName,2);
		
	}
	
	/**
	 * 下载状态
	 * @param fileName
	 * @param status
	 */
	@Override
	public void onProgress(String fileName, int status) {
		DownloadInitializer.dao.updateOfflineMagSubeanById(fileName, status);
	}
	
	/**
	 * 暂停下载
	 * @param fileName
	 */
	@Override
	public void onPaused(String fileName) {
		// Paused entries go back to 0, and the initializer re-queues those on the next start.
		DownloadInitializer.dao.updateOfflineMagSubeanById(fileName,0);
	}
	

	
}
