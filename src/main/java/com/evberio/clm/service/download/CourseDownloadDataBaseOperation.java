/*
 * Acts as the download engine's persistence callback for one chapter. Each progress report is
 * copied into the bound CourseDownloadInfo, and the whole record is then written through
 * CourseDownloadDao. A delete removes that record's row by its id.
 */
package com.evberio.clm.service.download;

import com.evberio.clm.service.dao.impl.CourseDownloadDao;
import com.evberio.download.DataBaseOperation;

/**
 * 把下载进度写回下载记录(即管理器列表中的同一对象)并存库
 */
public class CourseDownloadDataBaseOperation implements DataBaseOperation {
    private final CourseDownloadDao mDao;
    private final CourseDownloadInfo mDownloadInfo;

    public CourseDownloadDataBaseOperation(CourseDownloadDao dao, CourseDownloadInfo downloadInfo) {
        mDao = dao;
        mDownloadInfo = downloadInfo;
    }

    @Override
    public void updateDownloadInfo(int status, long currentSize, long totalSize, int progress, int failType) {
        // The fields change on the object first, so any code holding the same instance sees the
        // new values even before the database write.
        mDownloadInfo.setStatus(status);
        mDownloadInfo.setDownloadSize(currentSize);
        mDownloadInfo.setTotalSize(totalSize);
        mDownloadInfo.setProgress(progress);
        mDownloadInfo.setDownloadFailType(failType);
        mDao.updateDownloadInfo(mDownloadInfo);
    }

    @Override
    public void deleteDownloadInfo() {
        mDao.deleteDownloadInfo(mDownloadInfo.getId());
    }
}
