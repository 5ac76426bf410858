/*
 * Connects the download manager to the offline database and, on the first call only, puts
 * unfinished offline magazine downloads back in the queue. Every call replaces the shared dao that
 * OfflineStatusUpdater writes through, and sets a new status listener on the manager. The
 * initialized flag guards the requeue pass, so later calls skip it.
 */
package com.bratevel.common.download;

import android.content.Context;

import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.common.model.Magazine;

import java.util.List;

public final class DownloadInitializer {
	
	private static boolean initialized = false;
	private static DownloadManager downloadManager;
	/**
	 * OfflineStatusUpdater reads this field, so init must run before any task reports a status.
	 */
	static DBHanlderDao dao;
	
	public static void init(Context context) {
		downloadManager = DownloadManager.getInstance();
		dao= DBHanlderDao.getInstance(context);
		
		// 下载状态变化时同步到离线数据库
		downloadManager.setStatusListener(new OfflineStatusUpdater());
		
		if (!initialized) {
			initialized = true;
			List<Magazine> offMagLists = dao.getDownLoadOffmagLists();
			for (Magazine magazine : offMagLists) {
				// The sort-order field holds the stored download status here. 2 is the value
				// OfflineStatusUpdater writes on completion, and -1 is skipped as well.
				int status = magazine.getSortOrder();
				if (status != 2
						&& status != -1) {
					
					// 未完成的离线任务重置状态后重新加入下载队列
					dao.updateOfflineMagSubeanById(magazine.getCoverUrl(),
							0);
					// The cover URL is the task key, the category is the encrypted download URL
					// and the subtitle is the file path; the timeout is 30 seconds.
					DownloadTask task = new DownloadTask(context,
							magazine.getCoverUrl(), magazine.getCategory(),
							magazine.getSubtitle(), 30);
					// Requeued tasks start unavailable, so startNext skips them until resumeTask
					// marks them available.
					task.setAvailable(false);
					DownloadManager.enqueue(task);
				}
			}
		}
	}

	
}
