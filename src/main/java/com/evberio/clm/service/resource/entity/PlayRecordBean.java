/*
 * Holds one tracking record for a user's play of a course chapter: the ids that locate it, the
 * entry source, the server attempt id, the progress figures and two local flags (synced to server,
 * completed). It is Serializable, and the fields are reached through plain getters and setters.
 * createPlayRecord builds the starting record when nothing is stored yet.
 */
package com.evberio.clm.service.resource.entity;

import java.io.Serializable;

/**
 * 课程追踪信息，如学习进度等
 */
public class PlayRecordBean implements Serializable {

    private long resourceId;    //课程id
    private long chapterId;     //章节id

    private String crsSource;   //课程类别  资源类型 P C O K(学习地图)
    private String crsType;     //课程源类型 TAA TCCC...
    private String source;      //系统入口  M P C K T_P O
    /**
     * Null until a server attempt id is stored with setAttempId.
     */
    private String attempId;    //用于单个课程播放尝试记录id

    private int sessionTime;    //课程时长
    /**
     * The bean does not enforce this range; any int can be set.
     */
    private int lessonProgress; //课程播放进度 0~100;
    private String lessonStatus;//课程状态 completed passed
    /**
     * The bean does not enforce this range either. Values are clamped to 0..100 only when records
     * are batched for offline upload.
     */
    private int scoreRaw;       //总分数 0~100
    private int lessonLocation; //上次.播放结束的位置

    private long recordTime;    //播放记录生成时间

    private String playerUrl;   //播放地址
    private String contentType; //文件类型

    private long userId;        //PlayRecord关联的userId
    /**
     * False by default, so a new record counts as not yet on the server.
     */
    private boolean isSyncServer;//是否同步到服务器
    private boolean isCompleted;//是否完成

    /**
     * Sets only resourceId, chapterId and crsSource, which receives the originType argument.
     * source, attempId and lessonStatus stay null, the numbers stay 0 and both flags stay false.
     */
    public static PlayRecordBean createPlayRecord(long crsId, long chapterId, String originType) {
        PlayRecordBean playRecordBean = new PlayRecordBean();

        playRecordBean.resourceId = crsId;
        playRecordBean.chapterId = chapterId;
        playRecordBean.crsSource = originType;
        return playRecordBean;
    }

    public void setUserId(long mUserId) {
        this.userId = mUserId;
    }

    public long getUserId() {
        return userId;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getCrsSource() {
        return crsSource;
    }

    public void setCrsSource(String crsSource) {
        this.crsSource = crsSource;
    }

    public String getCrsType() {
        return crsType;
    }

    public void setCrsType(String crsType) {
        this.crsType = crsType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAttempId() {
        return attempId;
    }

    public void setAttempId(String attempId) {
        this.attempId = attempId;
    }

    public int getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(int sessionTime) {
        this.sessionTime = sessionTime;
    }

    public int getLessonProgress() {
        return lessonProgress;
    }

    public void setLessonProgress(int lessonProgress) {
        this.lessonProgress = lessonProgress;
    }

    public String getLessonStatus() {
        return lessonStatus;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public int getScoreRaw() {
        return scoreRaw;
    }

    public void setScoreRaw(int scoreRaw) {
        this.scoreRaw = scoreRaw;
    }

    public int getLessonLocation() {
        return lessonLocation;
    }

    public void setLessonLocation(int lessonLocation) {
        this.lessonLocation = lessonLocation;
    }

    public void setRecordTime(long mRecordTime) {
        this.recordTime = mRecordTime;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setPlayerUrl(String mPlayerUrl) {
        this.playerUrl = mPlayerUrl;
    }

    public String getPlayerUrl() {
        return playerUrl;
    }

    public void setContentType(String mContentType) {
        this.contentType = mContentType;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Flips the upload flag; it is persisted only when the record is saved afterwards.
     */
    public void setSyncServer(boolean mIsSyncServer) {
        this.isSyncServer = mIsSyncServer;
    }

    public boolean isSyncServer() {
        return isSyncServer;
    }

    /**
     * Independent of lessonStatus: setting either one does not change the other.
     */
    public void setCompleted(boolean mIsCompleted) {
        this.isCompleted = mIsCompleted;
    }

    public boolean isCompleted() {
        return isCompleted;
    }
}
