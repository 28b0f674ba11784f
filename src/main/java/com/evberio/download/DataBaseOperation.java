/*
 * Stores or deletes the saved record of one download: its status, both sizes, its progress and its
 * failure type.
 */
package com.evberio.download;

/**
 * 下载信息持久化，每次状态或大小变化时由下载任务调用
 */
public interface DataBaseOperation {

    void updateDownloadInfo(int status, long currentSize, long totalSize, int progress, int failType);

    void deleteDownloadInfo();
}
