/*
 * Callbacks for one download's lifecycle. Each one receives the task, so a single listener can
 * serve several downloads.
 */
package com.evberio.download.observe;

import com.evberio.download.task.AbsDownloadTask;

import java.io.File;

/**
 * 下载事件监听
 */
public interface DownloadListener {

    void onStart(AbsDownloadTask task);

    void onRunning(AbsDownloadTask task);

    /**
     * AbsDownloadTask passes the download address as info to onWait, onPause and onCancel.
     */
    void onWait(AbsDownloadTask task, String info);

    void onPause(AbsDownloadTask task, String info);

    void onCancel(AbsDownloadTask task, String info);

    void onFinish(AbsDownloadTask task, String url, File file);

    void onFail(AbsDownloadTask task, String url, int failType, String errorMsg);

    void onUpdateProgress(AbsDownloadTask task, long totalSize, long currentSize, int percent);
}
