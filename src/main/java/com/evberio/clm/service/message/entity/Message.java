/*
 * One notice or announcement. type and isRead are Strings compared against the codes in the
 * comments, not enums or booleans. Only id and contentId can be set through this class; the other
 * fields are read-only here.
 */
package com.evberio.clm.service.message.entity;

/**
 * 消息：type "1" 通知，"2" 公告
 */
public class Message {
    private long id;
    private long contentId;
    private String type;
    private String title;
    private String content;
    private String createDate;
    /** Y 已读，N 未读 */
    private String isRead;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getIsRead() {
        return isRead;
    }
}
