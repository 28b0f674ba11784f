package com.evberio.download;

import android.content.Context;

import com.evberio.download.task.AbsDownloadTask;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载队列管理，同时最多下载两个任务。所有方法忽略null任务。
 */
public class DownloadTaskManager {

    private static DownloadTaskManager sInstance;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    private final Set<AbsDownloadTask> mTasks =
            Collections.newSetFromMap(new ConcurrentHashMap<AbsDownloadTask, Boolean>());

    private DownloadTaskManager() {
    }

    /**
     * The tasks carry their own context, so the argument only marks the caller's process.
     */
    public static synchronized DownloadTaskManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadTaskManager();
        }
        return sInstance;
    }

    public void addDownloadTask(AbsDownloadTask task) {
        if (task != null) {
            mTasks.add(task);
            task.changeStatus(3);
            mExecutor.execute(task);
        }
    }

    /**
     * Queues the task again unless it is already downloading or waiting.
     */
    public void resumeDownloadTask(AbsDownloadTask task) {
        if (task != null && task.getStatus() != 1 && task.getStatus() != 3) {
            addDownloadTask(task);
        }
    }

    /**
     * Pauses a new, waiting or downloading task; finished and failed ones keep their status.
     */
    public void pauseDownload(AbsDownloadTask task) {
        if (task != null && (task.getStatus() == 0 || task.getStatus() == 1 || task.getStatus() == 3)) {
            task.changeStatus(2);
        }
    }

    public void removeDownload(AbsDownloadTask task) {
        if (task != null) {
            mTasks.remove(task);
            task.changeStatus(4);
        }
    }

    public void pauseAllDownload() {
        for (AbsDownloadTask task : mTasks) {
            pauseDownload(task);
        }
    }
}
