/*
 * Does nothing for every download event, so a listener can extend it and override only the events
 * it needs, such as progress or finish.
 */
package com.evberio.download.observe;

import com.evberio.download.task.AbsDownloadTask;

import java.io.File;

/**
 * 空实现，子类只覆盖需要的事件
 */
public class DefaultDownloadListener implements DownloadListener {

    @Override
    public void onStart(AbsDownloadTask task) {
    }

    @Override
    public void onRunning(AbsDownloadTask task) {
    }

    @Override
    public void onWait(AbsDownloadTask task, String info) {
    }

    @Override
    public void onPause(AbsDownloadTask task, String info) {
    }

    @Override
    public void onCancel(AbsDownloadTask task, String info) {
    }

    @Override
    public void onFinish(AbsDownloadTask task, String url, File file) {
    }

    /**
     * failType follows the task's codes: 1 network, 2 file, 3 HTTP error.
     */
    @Override
    public void onFail(AbsDownloadTask task, String url, int failType, String errorMsg) {
    }

    @Override
    public void onUpdateProgress(AbsDownloadTask task, long totalSize, long currentSize, int percent) {
    }
}
