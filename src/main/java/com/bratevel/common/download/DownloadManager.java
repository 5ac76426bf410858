/*
 * Schedules DownloadTasks through a lazily created singleton. A static queue holds every known
 * task, and a map keyed by task key holds the ones running, with at most two at once. getInstance
 * must run before the static enqueue, because the constructor creates the queue. Tasks start
 * through addAndRun or resumeTask. When a running task completes, fails or is cancelled, it frees
 * its slot and startNext tries the first queued task that is available and idle. Task callbacks
 * become numeric statuses, which go to an optional FileDownManager and DownloadStatusListener.
 */
package com.bratevel.common.download;

import android.util.Log;

import com.bratevel.common.concurrent.ThreadPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

public final class DownloadManager implements DownloadListener {
    /**
     * Holds every task, running or waiting. A task leaves it only through onComplete, removeTask
     * or clearAll.
     */
    private static LinkedList taskQueue;  
    /**
     * Maps a key to its running task; its size is checked against maxConcurrent before each start.
     */
    private static Map runningTasks;  
    private static DownloadManager instance;  
    private int maxConcurrent = 2;  
    private ThreadPoolExecutor executor;  
    private DownloadStatusListener statusListener;  
    private FileDownManager fileManager;  
    
    
    private DownloadManager() {
        this.executor = ThreadPool.getExecutor();
        taskQueue = new LinkedList();
        runningTasks = new HashMap();
    }
    public static DownloadManager getInstance() {
    	
    	Log.e("msg", "downList.size"+(DownloadManager.taskQueue==null?"null":DownloadManager.taskQueue.size()));
        if (instance == null) {
           instance = new DownloadManager();
           
        }
        return instance;
    }
    
    /**
     * Only appends and starts nothing. The list does not check for duplicates, so the same task
     * can be added twice.
     */
    public static void enqueue(DownloadTask task) {
        taskQueue.add(task);
        Log.e("mg", "addNormalTask : " + DownloadManager.taskQueue.size());
    }
    
    /**
     * Walks the queue in insertion order and skips paused, failed or still-running tasks. If
     * isBusy refuses the task it picks, nothing starts.
     */
    private void startNext() {
    	DownloadTask next = null;
        Iterator iterator = taskQueue.iterator();
        while (iterator.hasNext()) {
            DownloadTask t = (DownloadTask) iterator.next();
            if (t.isAvailable() && t.isIdle()) {
            	next = t;
                break;
            }
        }

        if (next != null) {
            startTask(next);
        }
    }
    
    private synchronized void removeRunning(String key) {
        runningTasks.remove(key);
    }
    
    /**
     * Refuses a task when maxConcurrent tasks already run, or when a task with the same key is
     * running, so each key has at most one worker.
     */
    private synchronized boolean isBusy(DownloadTask task) {
        boolean busy;
        if (runningTasks.size() >= this.maxConcurrent
            || runningTasks.containsKey(task.getKey())) {
            Log.e("mg", "???:" + runningTasks.containsKey(task.getKey()) + runningTasks.size() + "   kkkk   " + task.getKey());
            busy = true;
        } else {
            busy = false;
        }

        return busy;
    }
    
    /**
     * Returns the first queued task whose key matches, or null when none does or the queue is
     * empty.
     */
    private synchronized DownloadTask findTask(String key) {
        Iterator iterator = taskQueue.iterator();
        DownloadTask task;
        do {
            if (!iterator.hasNext()) {
                task = null;
                break;
            }

           task = (DownloadTask)iterator.next();
        } while(!task.getKey().equals(key));

        return task;
    }
  
    /**
     * The task goes into the map before it executes, so isBusy sees it at once. resume clears a
     * cancel flag left from an earlier run; otherwise the worker's loop would stop straight away.
     */
    private synchronized void startTask(DownloadTask task) {
        if (!this.isBusy(task)) {
            runningTasks.put(task.getKey(), task);
            task.setListener(this);
            task.resume();
            this.executor.execute(task);
        }
    }

    private synchronized void removeFromQueue(DownloadTask task) {
        taskQueue.remove(task);
    }
    
    
    /**
     * Reports status 0, then cancels by key, which frees the slot and starts the next candidate.
     * The failed task stays in the queue.
     */
    @Override
    public final synchronized void onError(DownloadTask task, String message) {
        Log.e("mg", "loaderror:  " + message);
        if (this.statusListener != null) {
            this.statusListener.onProgress(task.getKey(), 0);
        }

        if (this.fileManager != null) {
            this.fileManager.onFileError(task.getKey());
        }

        this.cancel(task.getKey());
    }
   
    /**
     * Sends the file manager status 2, the same value the offline database uses for finished. It
     * then removes the task from both collections before starting the next one.
     */
    @Override
    public final synchronized void onComplete(DownloadTask task) {
        String key = task.getKey();
        if (this.statusListener != null) {
            this.statusListener.onFinished(key);
        }

        if (this.fileManager != null) {
            this.fileManager.onFileStatus(key, 2);
        }

        this.removeFromQueue(task);
        this.removeRunning(task.getKey());
        this.startNext();
    }
  
    
    /**
     * Forwards progress only for a key that is running and still available. A task cleared by
     * cancel therefore stops reporting.
     */
    @Override
    public final void onProgress(String key, int progress) {
        if (this.fileManager != null) {
            boolean isdown = runningTasks.containsKey(key)
                    && ((DownloadTask)runningTasks.get(key)).isAvailable();
            if (isdown) {
                this.fileManager.onFileProgress(key, progress);
            }
        }

    }
  
    /**
     * Status 1 means the key is running, 3 means available but not running, and 0 means neither.
     * startTask adds the task to the map before run calls notifyStart, so the start notice reports
     * 1.
     */
    @Override
    public final void onStatusChanged(DownloadTask task, String key) {
        int status;
        if (runningTasks.containsKey(task.getKey())) {
            status = 1;
        } else if (task.isAvailable()) {
            status = 3;
        } else {
            status = 0;
        }

        if (this.fileManager != null) {
            this.fileManager.onFileStatus(key, status);
        }

        if (this.statusListener != null) {
            this.statusListener.onProgress(key, status);
        }

    }
    
    /**
     * The task joins the queue first, so resume and cancel can find it even if isBusy refuses to
     * start it now.
     */
    public final void addAndRun(DownloadTask task) {
        taskQueue.add(task);
        this.startTask(task);
    }
  
    /**
     * Sets available before trying, so if the start is refused now, startNext can still pick the
     * task later.
     */
    public final void resumeTask(String key) {
        DownloadTask task = findTask(key);
        if (task != null) {
            task.setAvailable(true);
            startTask(task);
        }

    }
   
    /**
     * Only removes the task from the queue. A running task keeps going, and its map entry stays
     * until onComplete or cancel.
     */
    public final synchronized void removeTask(String key) {
        DownloadTask task = findTask(key);
        if (task != null) {
            this.removeFromQueue(task);
        }
    }
    
    public final void setFileManager(FileDownManager manager) {
        fileManager = manager;
        Log.e("mg", "setIFileDownManager  imanager..." + manager);
    }
  
    public final void setStatusListener(DownloadStatusListener listener) {
        this.statusListener = listener;
    }
    
    /**
     * For a running task, it stops the loop, detaches this manager so later callbacks from that
     * worker are dropped, frees the slot and starts the next task. For a waiting task, it only
     * marks the task unavailable.
     */
    public final void cancel(String key) {
        DownloadTask running = (DownloadTask)runningTasks.get(key);
        if (running != null) {
            running.cancel();
            running.setListener((DownloadListener)null);
            this.removeRunning(key);
            this.startNext();
        } else {
            DownloadTask task = findTask(key);
            if (task != null) {
                task.setAvailable(false);
            }
        }

    }
  
    /**
     * Every queued task is made unavailable and reported paused, and running ones are stopped and
     * detached. Dropping the singleton means the next getInstance builds fresh collections.
     */
    public final void clearAll() {
        if (!taskQueue.isEmpty()) {
            Iterator iterator = taskQueue.iterator();

            while (iterator.hasNext()) {
                DownloadTask next = (DownloadTask)iterator.next();
                next.setAvailable(false);
                if (this.statusListener != null) {
                    this.statusListener.onPaused(next.getKey());
                }
            }

            if (!runningTasks.isEmpty()) {
                iterator = runningTasks.values().iterator();

                while (iterator.hasNext()) {
                    DownloadTask task = (DownloadTask)iterator.next();
                    task.cancel();
                    task.setListener((DownloadListener)null);
                }

                runningTasks.clear();
            }
        }

        taskQueue.clear();
        runningTasks.clear();
        this.executor = null;
        instance = null;
    }


}
