/*
 * Holds one process-wide executor with three core threads and no practical thread cap; the
 * SynchronousQueue stores no tasks, so each submission needs a free or new thread, and idle extra
 * threads end after thirty seconds.
 */
package com.bratevel.common.concurrent;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPool {
	private static final SynchronousQueue workQueue = new SynchronousQueue();
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(3,
			Integer.MAX_VALUE, 30L, TimeUnit.SECONDS, workQueue,
			new RejectPolicy());

	public static ThreadPoolExecutor getExecutor() {
		return executor;
	}
}
