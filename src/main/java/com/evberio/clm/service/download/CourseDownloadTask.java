/*
 * Attaches a chapter's download record to a generic download task so the chapter id can be read
 * from the task, reading it from the record each time it is asked for.
 */
package com.evberio.clm.service.download;

import android.content.Context;

import com.evberio.download.DownloadRequest;
import com.evberio.download.task.AbsDownloadTask;

/**
 * 章节下载任务，携带章节id供界面查找对应的行
 */
public class CourseDownloadTask extends AbsDownloadTask {
    private final CourseDownloadInfo mDownloadInfo;

    public CourseDownloadTask(Context context, DownloadRequest request, CourseDownloadInfo downloadInfo) {
        super(context, request);
        mDownloadInfo = downloadInfo;
    }

    public long getChapterId() {
        return mDownloadInfo.getChapterId();
    }
}
