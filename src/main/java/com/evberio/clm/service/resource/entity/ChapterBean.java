/*
 * Describes one node of a course outline that can be passed in a Parcel: a chapter ("C") or a
 * playable section ("S"), with its place in the tree, learning status, content type, title and
 * URL, plus local download and playback state. The content-type helpers classify a node as exam,
 * tool or untyped. Only some fields travel through the Parcel, in a fixed order shared by the
 * Parcel constructor and writeToParcel. Equality and the hash code depend only on id.
 */
package com.evberio.clm.service.resource.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 章节实体类
 */
public class ChapterBean implements Parcelable {

    private long id;                    //章节id
    private int itemNum;                //章节编号
    private long parentId;              //父章节id

    private long crsId;                 //对应课程id

    private String lessonStatus;        //学习状态
    private String sectionType;         //章节/小节的标识 S-小节  C-章

    private String contentType;         //内容类型，exam/tool

    private String itemTitle;           //章节标题
    private String itemUrl;             //课程的播放链接

    private int parentNum;             //父章节编号

    /**
     * Starts at -1 until setDownloadId stores a real id.
     */
    private long downloadId = -1;       //對應的downloadId
    private boolean isDownloadFinish;   //是否下载完成

    /**
     * Starts at -1 until setPlayerPosition is called.
     */
    private int playerPosition = -1;    //本地使用来用于标示视频播放位置的百分比
    /**
     * Defaults to true, so a new node counts as synced until setHasSync(false) is called.
     */
    private boolean hasSync = true;     //记录是否与之对应的服务端进行过一次同步状态


    //章节学习状态标识和小节类型
    public static final String LESSONSTATUS_PASSED = "passed";          //通过
    public static final String LESSONSTATUS_COMPLETED = "completed";    //完成
    public static final String LESSONSTATUS_NOT_ATTEMPTED = "not attempted";    //未尝试
    public static final String LESSONSTATUS_INCOMPLETE = "incomplete";  //未完成
    public static final String SECTIONTYPE_CHAPTER = "C";               //章
    public static final String SECTIONTYPE_SMALL = "S";                 //小节-实际学习项
    public static final String CHAPTER_EXAM_TYPE = "exam";              //试卷
    public static final String CHAPTER_FLASH_TYPE = "flash";            //flash
    public static final String CHAPTER_TOOL_TYPE = "tool";


    public ChapterBean() {
    }

    /**
     * The reads must follow writeToParcel's order exactly, since a shifted read would mix up
     * fields. parentNum, playerPosition and hasSync are not in the Parcel, so a rebuilt copy keeps
     * the defaults 0, -1 and true.
     */
    protected ChapterBean(Parcel in) {
        id = in.readLong();
        itemNum = in.readInt();
        parentId = in.readLong();
        crsId = in.readLong();
        lessonStatus = in.readString();
        sectionType = in.readString();
        contentType = in.readString();
        itemTitle = in.readString();
        itemUrl = in.readString();
        // Any non-zero byte reads as true, which matches the 1 or 0 written by writeToParcel.
        isDownloadFinish = in.readByte() == 0 ? false : true;
        downloadId = in.readLong();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getItemNum() {
        return itemNum;
    }

    public long getParentId() {
        return parentId;
    }

    public void setCrsId(long crsId) {
        this.crsId = crsId;
    }

    public long getCrsId() {
        return crsId;
    }

    public String getLessonStatus() {
        return lessonStatus;
    }

    public String getSectionType() {
        return sectionType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
    }

    public void setDownloadId(long mDownloadId) {
        this.downloadId = mDownloadId;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public boolean isDownloadFinish() {
        return isDownloadFinish;
    }
    public void setIsDownloadFinish(boolean mIsDownloadFinish) {
        this.isDownloadFinish = mIsDownloadFinish;
    }

    public void setParentNum(int mParentNum) {
        this.parentNum = mParentNum;
    }

    public int getParentNum() {
        return parentNum;
    }

    public void setItemNum(int mItemNum) {
        this.itemNum = mItemNum;
    }

    public void setContentType(String mContentType) {
        this.contentType = mContentType;
    }

    public void setSectionType(String sectionType) {
        this.sectionType = sectionType;
    }

    /**
     * The constant comes first, so a null contentType gives false instead of an exception.
     */
    public boolean isExamContent() {
        return CHAPTER_EXAM_TYPE.equals(contentType);
    }

    public boolean isToolType() {
        return CHAPTER_TOOL_TYPE.equals(contentType);
    }

    /**
     * True for null and for "". A value such as "flash" is typed even though it is neither exam
     * nor tool.
     */
    public boolean isNoType() {
        return contentType == null || contentType.length() == 0;
    }

    public int getPlayerPosition() {
        return playerPosition;
    }

    public void setPlayerPosition(int playerPosition) {
        this.playerPosition = playerPosition;
    }

    public boolean getHasSync() {
        return hasSync;
    }

    public void setHasSync(boolean hasSync) {
        this.hasSync = hasSync;
    }
    /**
     * Used by Android to rebuild instances and arrays from a Parcel; it delegates to the protected
     * Parcel constructor.
     */
    public static final Creator<ChapterBean> CREATOR = new Creator<ChapterBean>() {
        @Override
        public ChapterBean createFromParcel(Parcel in) {
            return new ChapterBean(in);
        }

        @Override
        public ChapterBean[] newArray(int size) {
            return new ChapterBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (longs, int, strings, then the download flag and downloadId) is the contract
        // that the Parcel constructor reads back.
        dest.writeLong(id);
        dest.writeInt(itemNum);
        dest.writeLong(parentId);
        dest.writeLong(crsId);
        dest.writeString(lessonStatus);
        dest.writeString(sectionType);
        dest.writeString(contentType);
        dest.writeString(itemTitle);
        dest.writeString(itemUrl);
        // The boolean is written as a byte because it is read back with readByte.
        dest.writeByte((byte) (isDownloadFinish ? 1 : 0));
        dest.writeLong(downloadId);
    }

    @Override
    public boolean equals(Object o) {
        // Two nodes with the same id are equal even if their other fields differ. A
        // non-ChapterBean, or a different id, falls back to Object identity.
        if ((o instanceof ChapterBean && ((ChapterBean) o).getId() == id)) {
            return true;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its two halves, so it agrees with equals. For
        // example, id = (1L << 32) | 5 hashes to 1 ^ 5 = 4.
        return (int) (id ^ (id >>> 32));
    }

}
