package com.bratevel.common.concurrent;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The shared pool never queues, so a task is refused only once the pool has been shut down or
 * cannot start a thread. A refused task runs on the submitting thread unless the pool is shut
 * down, in which case it is dropped.
 */
final class RejectPolicy implements RejectedExecutionHandler {

	@Override
	public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
		if (executor.isShutdown()) {
			Log.w("ThreadPool", "task dropped, pool is shut down: " + task);
		} else {
			task.run();
		}
	}
}
