/*
 * Maps one row of the ORMLite table "record", which stores a single learning or playback record. A
 * row holds the resource and chapter it belongs to, the user and attempt session, and the
 * progress, status, session time and score. It also holds the player address, the playback
 * position, whether the row has reached the server, and when it was recorded. ORMLite reads and
 * writes the annotated fields directly by column name, while the getters and setters give the rest
 * of the app plain access. Implementing Serializable lets an instance be passed around as a
 * serialized object.
 */
package com.evberio.clm.service.resource.entity.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 播放记录实体
 */
@DatabaseTable(tableName = "record")
public class PlayRecordEntity implements Serializable {

    /**
     * ORMLite assigns this key when the row is inserted, so a new instance holds 0 until it has
     * been created in the table.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    /*播放项id*/
    @DatabaseField(columnName = "resourceId")
    private long resourceId;
    /*章节id*/
    @DatabaseField(columnName = "chapterId")
    private long chapterId;

    /**
     * Free-text column; nothing in this class limits which values it may hold.
     */
    @DatabaseField(columnName = "crsType")
    private String crsType;
    /*来源*/
    @DatabaseField(columnName = "source")
    private String source;
    /*用户id*/
    @DatabaseField(columnName = "userId")
    private long userId;
    /*学习session*/
    @DatabaseField(columnName = "attempId")
    private String attempId;
    /*学习进度*/
    @DatabaseField(columnName = "lessonProgress")
    private int lessonProgress;
    /*课程资源类型*/
    @DatabaseField(columnName = "crsSource")
    private String crsSource;
    /*学习状态*/
    @DatabaseField(columnName = "lessonStatus")
    private String lessonStatus;
    /*学习时间*/
    @DatabaseField(columnName = "sessionTime")
    private int sessionTime;
    /**
     * Stored as a plain int with no range check in this class.
     */
    @DatabaseField(columnName = "scoreRaw")
    private int scoreRaw;
    /*播放地址*/
    @DatabaseField(columnName = "playerUrl")
    private String playerUrl;
    /*学习位置，视频播放时用于记录当前播放位点*/
    @DatabaseField(columnName = "lessonLocation")
    private int lessonLocation;
    /*是否已经同步到服务器*/
    @DatabaseField(columnName = "isSyncServer")
    private int isSyncServer;
    //记录时间
    @DatabaseField(columnName = "recordTime")
    private long recordTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(long userId) {
        this.userId = userId;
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

    /**
     * Holds the playback point used to resume video; this class does no unit conversion, so the
     * value means whatever the caller stored.
     */
    public int getLessonLocation() {
        return lessonLocation;
    }

    public void setLessonLocation(int lessonLocation) {
        this.lessonLocation = lessonLocation;
    }

    /**
     * The sync flag is an int rather than a boolean, so callers must compare it against the
     * numbers they write; a fresh instance reads 0.
     */
    public int getIsSyncServer() {
        return isSyncServer;
    }

    public void setIsSyncServer(int isSyncServer) {
        this.isSyncServer = isSyncServer;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * Record time is a long, so it can hold epoch-millisecond values without overflow; nothing in
     * this class fills it in automatically.
     */
    public long getRecordTime() {
        return recordTime;
    }

    public void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }

    public String getPlayerUrl() {
        return playerUrl;
    }
}
