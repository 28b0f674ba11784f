/*
 * Plain data holder for one chapter download, mirroring the columns of the download table that
 * CourseDownloadDao reads and writes. It has no logic beyond getters and setters. status and
 * downloadFailType hold the int codes listed in the class and field comments.
 */
package com.evberio.clm.service.download;

/**
 * 章节下载记录(表t_course_download的一行)。
 * 状态：0 新建，1 下载中，2 暂停，3 等待，4 取消，5 失败，6 完成
 */
public class CourseDownloadInfo {
    /**
     * Row id in the download table. It is 0 until CourseDownloadDao.createDownloadInfo writes back
     * the inserted id, and later updates and deletes match rows by it.
     */
    private long id;
    private long courseId;
    private long chapterId;
    /**
     * totalSize, downloadSize and progress are set together from each progress report of the
     * download engine.
     */
    private long totalSize;
    private long downloadSize;
    /**
     * Creation time in milliseconds since the epoch, set just before the record is first inserted.
     */
    private long downloadTime;
    private int status;
    private int progress;
    /**
     * Stored in and read from the CHAPTER_PARENT_NUM column.
     */
    private int parentNum;
    private int chapterNum;
    /** 1 网络，2 文件读写，3 HTTP错误 */
    private int downloadFailType;
    private String courseName;
    private String courseImgUrl;
    private String chapterName;
    private String originType;
    private String playUrl;
    private String downloadUrl;
    /**
     * Holds the local file location; it is stored in and read from the DOWNLOAD_FILE_PATH column.
     */
    private String downloadFileName;
    private String contentType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getParentNum() {
        return parentNum;
    }

    public void setParentNum(int parentNum) {
        this.parentNum = parentNum;
    }

    public int getChapterNum() {
        return chapterNum;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public int getDownloadFailType() {
        return downloadFailType;
    }

    public void setDownloadFailType(int downloadFailType) {
        this.downloadFailType = downloadFailType;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseImgUrl() {
        return courseImgUrl;
    }

    public void setCourseImgUrl(String courseImgUrl) {
        this.courseImgUrl = courseImgUrl;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getOriginType() {
        return originType;
    }

    public void setOriginType(String originType) {
        this.originType = originType;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadFileName() {
        return downloadFileName;
    }

    public void setDownloadFileName(String downloadFileName) {
        this.downloadFileName = downloadFileName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
