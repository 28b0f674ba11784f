/*
 * Keeps one in-memory list of chapter download records and an id-to-task map, and hands the tasks
 * to the shared DownloadTaskManager queue. The first lookup loads all stored records from the DAO
 * once. Records left at status 1 or 3 are set to 2 with their size re-read from disk, and records
 * whose file is gone are reset. Each loaded record gets a task that is mapped but not queued.
 * Query methods scan the list, and the course-level ones fold records into CourseDownloadModer
 * counters. downloadSingleChapter creates and persists a record on first request and writes its id
 * onto the chapter, which the chapter-based pause and resume methods later use to find it.
 */
package com.evberio.clm.service.download;

import android.content.Context;
import android.text.TextUtils;

import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.core.utils.FileUtil;
import com.evberio.clm.core.utils.MD5Utils;
import com.evberio.clm.service.AppDirManager;
import com.evberio.clm.service.dao.impl.CourseDownloadDao;
import com.evberio.clm.service.resource.biz.CourseBiz;
import com.evberio.clm.service.resource.biz.CourseBizImpl;
import com.evberio.clm.service.resource.entity.ChapterBean;
import com.evberio.clm.service.resource.entity.CourseBean;
import com.evberio.download.DataBaseOperation;
import com.evberio.download.DownloadRequest;
import com.evberio.download.DownloadTaskManager;
import com.evberio.download.observe.DownloadListener;
import com.evberio.download.observe.DownloadObserveManager;
import com.evberio.download.task.AbsDownloadTask;
import com.evberio.download.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 课程下载管理
 * 
 */
public class CourseDownloadManager {

    /**
     * Static initializers run in textual order, so this constructor runs before DOWNLOAD_DIRECTORY
     * is assigned and must not read it; only createCourseDownloadInfo uses that constant, after
     * class initialization has finished.
     */
    private static CourseDownloadManager sInstance = new CourseDownloadManager();

    /** 下载目录 */
    private static final String DOWNLOAD_DIRECTORY = AppDirManager.getCourseDownloadDir().getAbsolutePath();

    /**
     * Filled once by getDownloadCourseList, appended to by downloadSingleChapter and shrunk by
     * removeDownload; every lookup method scans it linearly.
     */
    private List<CourseDownloadInfo> mDownloadCourseList;
    private CourseDownloadDao mCourseDownloadDao;
    private DownloadObserveManager mDownloadObserveManager;
    /**
     * Keyed by record id, one task per record; addDownloadTask replaces any earlier task stored
     * under the same id.
     */
    private Map<Long, AbsDownloadTask> mDownloadTaskMap;
    private CourseBiz mCourseBiz;
    private DownloadTaskManager mDownloadQueueManager;
    /**
     * Set before the DAO load runs, so the stored records are read into the list at most once per
     * process.
     */
    private volatile boolean mIsInit;
    private Context mContext;

    private CourseDownloadManager() {
        super();
        mIsInit = false;
        mDownloadCourseList = new ArrayList<CourseDownloadInfo>();
        mCourseDownloadDao = new CourseDownloadDao();
        mDownloadObserveManager = new DownloadObserveManager();
        mDownloadTaskMap = new ConcurrentHashMap<Long, AbsDownloadTask>();
        mCourseBiz = CourseBizImpl.getInstance();
        mContext = AppGlobalContext.getInstance().get();
        mDownloadQueueManager = DownloadTaskManager.getInstance(mContext);
    }

    public static CourseDownloadManager getInstance() {
        return sInstance;
    }

    /**
     * 监听下载
     * 
     * @param downloadListener
     */
    public void registerDownloadListener(DownloadListener downloadListener) {
        // Every request built in builderDownloadRequest uses this same observe manager as its
        // listener, so a listener registered here hears about every course download task.
        mDownloadObserveManager.registerDownloadListener(downloadListener);
    }

    /**
     * 取消监听下载
     * 
     * @param downloadListener
     */
    public void unRegisterDownloadListener(DownloadListener downloadListener) {
        mDownloadObserveManager.unRegisterDownloadListener(downloadListener);
    }

    /**
     * 获取所有课程列表，并且把下载中的任务改为暂停状态
     */
    private void getDownloadCourseList() {
        // Each public lookup calls this first, so the records load lazily on first use rather than
        // in the constructor.
        if (!mIsInit) {
            mIsInit = true;
            mDownloadCourseList.addAll(mCourseDownloadDao.getAllDownloadInfo());

            for (CourseDownloadInfo courseDownloadInfo : mDownloadCourseList) {
                int status = courseDownloadInfo.getStatus();
                // A record still at status 1 or 3 from an earlier run is set to 2, which
                // copyDownloadInfo counts as paused. Its downloaded size and progress are then
                // recomputed from the partial file actually on disk.
                if (status == 1 || status == 3) {
                    courseDownloadInfo.setStatus(2);
                    courseDownloadInfo.setDownloadSize(FileUtil.getFileSize(courseDownloadInfo.getDownloadFileName(), 0L));
                    // 计算进度
                    courseDownloadInfo.setProgress(Utils.getProgress(courseDownloadInfo.getDownloadSize(),
                            courseDownloadInfo.getTotalSize()));
                } else {
                    // 需要去检测是否文件存在
                    if (!FileUtil.isFileExist(courseDownloadInfo.getDownloadFileName())) {
                        // For any other status, including 6 (finished), a missing file resets the
                        // record to status 2 with zero size and progress, so it is no longer
                        // reported as finished.
                        courseDownloadInfo.setStatus(2);
                        courseDownloadInfo.setDownloadSize(0L);
                        courseDownloadInfo.setProgress(0);
                    }
                }
                // The task is only created and mapped (isDownload false), so nothing starts at
                // load time, but later pause, resume and remove calls can find it.
                addDownloadTask(courseDownloadInfo, false);
            }
        }
    }

    /**
     * 某一章是否下载完毕
     * 
     * @param chapterBean
     * @return
     */
    public boolean isChapterDownloadFinish(ChapterBean chapterBean, String openCompanyCode) {
        // Status 6 is the finished state, the same value copyDownloadInfo counts toward
        // downloadFinishCount; no matching record means false.
        CourseDownloadInfo courseDownloadInfo = getDownloadInfoByChapter(chapterBean.getCrsId(), chapterBean.getId(),
                openCompanyCode);
        return courseDownloadInfo != null && courseDownloadInfo.getStatus() == 6;
    }

    /**
     * 根据章节查找下载信息
     * 
     * @param courseId
     * @param chapterId
     * @param openCompanyCode
     * @return
     */
    public CourseDownloadInfo getDownloadInfoByChapter(long courseId, long chapterId, String openCompanyCode) {
        getDownloadCourseList();
        if (mDownloadCourseList != null && mDownloadCourseList.size() > 0) {
            for (CourseDownloadInfo courseDownloadInfo : mDownloadCourseList) {
                // The first match wins, and the same course and chapter under a different
                // openCompanyCode is a separate record.
                if (courseDownloadInfo.getCourseId() == courseId
                        && courseDownloadInfo.getChapterId() == chapterId
                        && courseDownloadInfo.getOriginType().equals(openCompanyCode)) {
                    return courseDownloadInfo;
                }
            }
        }
        return null;
    }

    /**
     * 根据下载id查找下载信息
     * 
     * @param id
     * @return
     */
    public CourseDownloadInfo findCourseDownloadInfoById(long id) {
        // 根据id查找
        getDownloadCourseList();
        // Returns null when the id is absent; the pause, resume and remove overloads that take ids
        // pass that null on to the per-record methods, which ignore it.
        for (CourseDownloadInfo courseDownloadInfo : mDownloadCourseList) {
            if (id == courseDownloadInfo.getId()) {
                return courseDownloadInfo;
            }
        }
        return null;
    }

    /**
     * 获取下载课程状态,这里只需要判断 是否下载未完成 和是否全部下载完成这两个状态
     * 
     * @param courseId
     *            课程id
     * @return
     */
    public CourseDownloadModer getCourseDownloadModerByCourseId(long courseId) {
        getDownloadCourseList();
        // When no record matches, every counter stays 0, so isDownloadFinish reports true (0 == 0)
        // while courseName stays null.
        CourseDownloadModer courseDownloadModer = new CourseDownloadModer();
        for (CourseDownloadInfo courseDownloadInfo : mDownloadCourseList) {
            if (courseId == courseDownloadInfo.getCourseId()) {
                courseDownloadModer.courseId = courseDownloadInfo.getCourseId();
                courseDownloadModer.courseName = courseDownloadInfo.getCourseName();
                courseDownloadModer.courseImgUrl = courseDownloadInfo.getCourseImgUrl();
                copyDownloadInfo(courseDownloadModer, courseDownloadInfo);
            }
        }
        return courseDownloadModer;
    }

    public List<CourseDownloadModer> getAllDownloadCourses() {
        getDownloadCourseList();
        // LinkedHashMap keeps courses in the order their first record appears in the list, and
        // name and image come from that first record.
        Map<Long, CourseDownloadModer> courseDownloadModerMap = new LinkedHashMap<Long, CourseDownloadModer>();

        // 使用map将相同课程添加到同一个下载实体中
        for (CourseDownloadInfo courseDownloadInfo : mDownloadCourseList) {
            long courseId = courseDownloadInfo.getCourseId();
            CourseDownloadModer courseDownloadModer = courseDownloadModerMap.get(courseId);
            if (courseDownloadModer == null) {
                courseDownloadModer = new CourseDownloadModer();
                courseDownloadModer.courseName = courseDownloadInfo.getCourseName();
                courseDownloadModer.courseId = courseId;
                courseDownloadModer.courseImgUrl = courseDownloadInfo.getCourseImgUrl();
                courseDownloadModerMap.put(courseId, courseDownloadModer);
            }
            copyDownloadInfo(courseDownloadModer, courseDownloadInfo);
        }
        return new ArrayList<CourseDownloadModer>(courseDownloadModerMap.values());
    }

    /**
     * Worked example: three chapters with statuses 6, 2 and 1, the finished one 100 bytes long,
     * give downloadCount 3, pauseCount 1, downloadFinishCount 1, downloadTotalSize 100 and
     * isDownloading true. Status 3, or any value outside 1, 2, 4, 5 and 6, only raises
     * downloadCount.
     */
    private void copyDownloadInfo(CourseDownloadModer courseDownloadModer, CourseDownloadInfo courseDownloadInfo) {
        int status = courseDownloadInfo.getStatus();
        if (status == 2 || status == 4 || status == 5) {
            courseDownloadModer.pauseCount++;
        }
        if (status == 6) {
            courseDownloadModer.downloadFinishCount++;
            courseDownloadModer.downloadTotalSize += courseDownloadInfo.getTotalSize();
        }
        // 只要有一个在下载中全部都是下载中
        if (status == 1) {
            courseDownloadModer.isDownloading = true;
        }
        courseDownloadModer.downloadCount++;
    }

    /**
     * 根据课程获取所有章节下载列表
     * 
     * @param courseId
     * @return
     */
    public List<CourseDownloadInfo> getChapterDownloadListByCourseId(long courseId) {
        getDownloadCourseList();
        List<CourseDownloadInfo> courseDownloadInfos = new ArrayList<CourseDownloadInfo>();
        if (mDownloadCourseList != null && mDownloadCourseList.size() > 0) {
            for (CourseDownloadInfo courseDownloadInfo : mDownloadCourseList) {
                if (courseDownloadInfo.getCourseId() == courseId) {
                    courseDownloadInfos.add(courseDownloadInfo);
                }
            }
        }
        // 排序
        Collections.sort(courseDownloadInfos, new Comparator<CourseDownloadInfo>() {
            @Override
            public int compare(CourseDownloadInfo lhs, CourseDownloadInfo rhs) {
                // Orders the chapters by ascending chapter id.
                return lhs.getChapterId() > rhs.getChapterId() ? 1 : -1;
            }
        });
        return courseDownloadInfos;
    }

    /**
     * 下载单个章节
     * 
     * @param chapterBean
     */
    public void downloadSingleChapter(String openCompanyCode, ChapterBean chapterBean) {
        // A null chapter or an empty item URL is ignored. If the course detail comes back null, no
        // record is created and nothing is queued.
        if (chapterBean != null && !TextUtils.isEmpty(chapterBean.getItemUrl())) {
            // 获取课程信息
            CourseBean courseBean = mCourseBiz.getSyncCourseDetail(chapterBean.getCrsId(), openCompanyCode);
            if (courseBean != null) {
                CourseDownloadInfo courseDownloadInfo = getDownloadInfoByChapter(chapterBean.getCrsId(),
                        chapterBean.getId(), openCompanyCode);
                // A new record is persisted through the DAO before its id is read below, where it
                // becomes the task map key and the chapter's download id.
                if (courseDownloadInfo == null) {
                    courseDownloadInfo = createCourseDownloadInfo(courseBean.getName(), courseBean.getImgPath(),
                            openCompanyCode, chapterBean);
                    mCourseDownloadDao.createDownloadInfo(courseDownloadInfo);
                    mDownloadCourseList.add(courseDownloadInfo);
                }
                // The chapter's download id is set from the new or the stored record.
                // pauseChapterDownload and resumeChapterDownload look records up by this id.
                chapterBean.setDownloadId(courseDownloadInfo.getId());// 设置下载id
                // A chapter that already has a task, even a finished one, is resumed through the
                // queue manager instead of getting a second task.
                AbsDownloadTask downloadTask = findDownloadTaskByDownloadInfo(courseDownloadInfo);
                if (downloadTask == null) {
                    addDownloadTask(courseDownloadInfo, true);
                } else {
                    mDownloadQueueManager.resumeDownloadTask(downloadTask);
                }
            }
        }
    }

    /**
     * Wraps the record in a database callback, a request and a CourseDownloadTask, then maps the
     * task by record id. It is queued only when isDownload is true, which holds for calls from
     * downloadSingleChapter but not for the startup load.
     */
    private AbsDownloadTask addDownloadTask(CourseDownloadInfo courseDownloadInfo, boolean isDownload) {
        // 添加到下载队列中
        DataBaseOperation dataBaseOperation = new CourseDownloadDataBaseOperation(mCourseDownloadDao,
                courseDownloadInfo);
        DownloadRequest downloadRequest = builderDownloadRequest(courseDownloadInfo, mDownloadObserveManager,
                dataBaseOperation);
        AbsDownloadTask downloadTask = new CourseDownloadTask(mContext, downloadRequest, courseDownloadInfo);
        // 添加到map中，方便查询
        mDownloadTaskMap.put(courseDownloadInfo.getId(), downloadTask);

        if (isDownload) {
            mDownloadQueueManager.addDownloadTask(downloadTask);
        }
        return downloadTask;
    }

    /**
     * Null when no task was ever created for this record's id, or after removeDownload has taken
     * it out of the map.
     */
    private AbsDownloadTask findDownloadTaskByDownloadInfo(CourseDownloadInfo courseDownloadInfo) {
        return mDownloadTaskMap.get(courseDownloadInfo.getId());
    }

    /**
     * Seeds the request with the record's stored URL, file path, status, current size, total size
     * and content type, so the task starts from the record's saved state.
     */
    private static DownloadRequest builderDownloadRequest(CourseDownloadInfo courseDownloadInfo,
            DownloadListener downloadListener, DataBaseOperation dataBaseOperation) {
        return new DownloadRequest.Builder().downloadUrl(courseDownloadInfo.getDownloadUrl())
                .configSaveFilePath(courseDownloadInfo.getDownloadFileName())
                .setStatus(courseDownloadInfo.getStatus())
                .setCurrentSize(courseDownloadInfo.getDownloadSize())
                .setTotalSize(courseDownloadInfo.getTotalSize()).downloadListener(downloadListener)
                .contentType(courseDownloadInfo.getContentType()).configDataBaseOperation(dataBaseOperation).build();
    }

    /**
     * 下载全部章节
     * 
     * @param openCompanyCode
     * @param chapterBeans
     */
    public void downloadAllChapter(String openCompanyCode, List<ChapterBean> chapterBeans) {
        // Each chapter goes through downloadSingleChapter independently, so chapters without a URL
        // are skipped while the rest proceed.
        if (chapterBeans != null && !chapterBeans.isEmpty()) {
            for (ChapterBean chapterBean : chapterBeans) {
                downloadSingleChapter(openCompanyCode, chapterBean);
            }
        }
    }

    private CourseDownloadInfo createCourseDownloadInfo(String courseName, String couseImgPath,
            String openCompanyCode, ChapterBean chapterBean) {
        CourseDownloadInfo courseDownloadInfo = new CourseDownloadInfo();
        String downloadUrl = chapterBean.getItemUrl();
        courseDownloadInfo.setCourseImgUrl(couseImgPath);
        courseDownloadInfo.setCourseName(courseName);
        courseDownloadInfo.setDownloadUrl(downloadUrl);
        // 播放地址设为下载地址
        courseDownloadInfo.setPlayUrl(downloadUrl);
        courseDownloadInfo.setContentType(chapterBean.getContentType());
        courseDownloadInfo.setCourseId(chapterBean.getCrsId());
        courseDownloadInfo.setChapterId(chapterBean.getId());
        courseDownloadInfo.setChapterName(chapterBean.getItemTitle());
        courseDownloadInfo.setOriginType(openCompanyCode);
        courseDownloadInfo.setParentNum(chapterBean.getParentNum());
        courseDownloadInfo.setChapterNum(chapterBean.getItemNum());
        // The path is the download directory, then the course id, then a disk hash of the item
        // URL, so a course's files share one folder.
        courseDownloadInfo.setDownloadFileName(DOWNLOAD_DIRECTORY + File.separator + chapterBean.getCrsId()
                + File.separator + MD5Utils.hashKeyForDisk(chapterBean.getItemUrl()));
        return courseDownloadInfo;
    }

    /**
     * 暂停章节的下载
     * 
     * @param chapterBeans
     */
    public void pauseChapterDownload(ChapterBean... chapterBeans) {
        // Relies on the download id that downloadSingleChapter stored on the chapter; an id with
        // no matching record is skipped.
        if (chapterBeans != null && chapterBeans.length != 0) {
            for (ChapterBean chapterBean : chapterBeans) {
                long id = chapterBean.getDownloadId();
                pauseDownload(findCourseDownloadInfoById(id));
            }
        }
    }

    /**
     * 暂停下载
     * 
     * @param courseDownloadInfos
     */
    public void pauseDownload(List<CourseDownloadInfo> courseDownloadInfos) {
        if (courseDownloadInfos != null && courseDownloadInfos.size() > 0) {
            for (CourseDownloadInfo downloadInfo : courseDownloadInfos) {
                pauseDownload(downloadInfo);
            }
        }
    }

    /**
     * 暂停下载
     * 
     * @param downloadIds
     */
    public void pauseDownload(Long... downloadIds) {
        // A null or empty id array does nothing.
        if (downloadIds == null || downloadIds.length == 0) {
            return;
        }
        for (long id : downloadIds) {
            pauseDownload(findCourseDownloadInfoById(id));
        }
    }

    /**
     * 暂停下载
     * 
     * @param courseDownloadInfo
     */
    private void pauseDownload(CourseDownloadInfo courseDownloadInfo) {
        // Looks up the record's task by id and gives the result to the queue manager to pause; a
        // null record is ignored.
        if (courseDownloadInfo != null) {
            AbsDownloadTask downloadTask = findDownloadTaskByDownloadInfo(courseDownloadInfo);
            mDownloadQueueManager.pauseDownload(downloadTask);
        }
    }

    /**
     * 恢复章节的下载
     * 
     * @param chapterBeans
     */
    public void resumeChapterDownload(ChapterBean... chapterBeans) {
        // Uses the same chapter download id as pauseChapterDownload; unmatched ids are skipped.
        if (chapterBeans != null && chapterBeans.length != 0) {
            for (ChapterBean chapterBean : chapterBeans) {
                long id = chapterBean.getDownloadId();
                resumeDownload(findCourseDownloadInfoById(id));
            }
        }
    }

    /**
     * 恢复下载
     * 
     * @param courseDownloadInfos
     */
    public void resumeDownload(List<CourseDownloadInfo> courseDownloadInfos) {
        // A null or empty list does nothing.
        if (courseDownloadInfos == null || courseDownloadInfos.isEmpty()) {
            return;
        }
        for (CourseDownloadInfo downloadInfo : courseDownloadInfos) {
            resumeDownload(downloadInfo);
        }
    }

    /**
     * 恢复下载
     * 
     * @param downloadIds
     */
    public void resumeDownload(Long... downloadIds) {
        // A null or empty id array does nothing.
        if (downloadIds == null || downloadIds.length == 0) {
            return;
        }
        for (long id : downloadIds) {
            resumeDownload(findCourseDownloadInfoById(id));
        }
    }

    /**
     * 恢复下载
     * 
     * @param courseDownloadInfo
     */
    public void resumeDownload(CourseDownloadInfo courseDownloadInfo) {
        // Unlike the other overloads, this one does not trigger the lazy load itself. It relies on
        // the task map, which is only filled after the load or a downloadSingleChapter call.
        if (courseDownloadInfo != null) {
            AbsDownloadTask downloadTask = findDownloadTaskByDownloadInfo(courseDownloadInfo);
            mDownloadQueueManager.resumeDownloadTask(downloadTask);
        }
    }

    /**
     * 移除下载
     * 
     * @param courseDownloadInfos
     */
    public void removeDownload(List<CourseDownloadInfo> courseDownloadInfos) {
        // A null or empty list does nothing.
        if (courseDownloadInfos == null || courseDownloadInfos.isEmpty()) {
            return;
        }
        for (CourseDownloadInfo downloadInfo : courseDownloadInfos) {
            removeDownload(downloadInfo);
        }
    }

    /**
     * 移除下载
     * 
     * @param downloadIds
     */
    public void removeDownload(Long... downloadIds) {
        // A null or empty id array does nothing.
        if (downloadIds == null || downloadIds.length == 0) {
            return;
        }
        for (long id : downloadIds) {
            removeDownload(findCourseDownloadInfoById(id));
        }
    }

    /**
     * 移除下载
     * 
     * @param courseDownloadInfo
     */
    private void removeDownload(CourseDownloadInfo courseDownloadInfo) {
        // Drops the record from the list and its task from the map before choosing how to clean
        // up.
        if (courseDownloadInfo != null) {
            mDownloadCourseList.remove(courseDownloadInfo);
            AbsDownloadTask downloadTask = mDownloadTaskMap.remove(courseDownloadInfo.getId());
            if (downloadTask != null) { // 存在于队列中
                // With a task present, this method leaves the file and database row alone; removal
                // is handed to the queue manager.
                mDownloadQueueManager.removeDownload(downloadTask);
            } else { // 只是存在于数据库中
                // With no task, the record exists only in storage, so its file and its DAO row are
                // deleted here directly.
                FileUtil.deleteFile(courseDownloadInfo.getDownloadFileName());
                // 关联数据库
                mCourseDownloadDao.deleteDownloadInfo(courseDownloadInfo.getId());
            }
        }
    }

    /**
     * Per-course summary built by copyDownloadInfo, one call per chapter record of the course.
     */
    public static class CourseDownloadModer {
        public long courseId;
        /** 课程名称 */
        public String courseName;
        /** 课程图片 */
        public String courseImgUrl;
        /** 下载总数 */
        public int downloadCount;
        /**
         * Number of chapter records at status 6.
         */
        public int downloadFinishCount;
        /** 暂停的数量 */
        public int pauseCount;
        /**
         * This is the sum of the total sizes of the finished chapters.
         */
        public long downloadTotalSize;
        /**
         * True when at least one chapter record is at status 1.
         */
        public boolean isDownloading;

        /**
         * True as soon as any chapter is at status 2, 4 or 5, even if others are still
         * downloading.
         */
        public boolean isPaused() {
            return pauseCount > 0;
        }

        /**
         * True when every counted chapter is finished, and also when no chapters were counted at
         * all.
         */
        public boolean isDownloadFinish() {
            return downloadFinishCount == downloadCount;
        }
    }
}
