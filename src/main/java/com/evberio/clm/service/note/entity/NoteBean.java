/*
 * A single note, read-only through getters: the item it belongs to, a position, the item's title,
 * the note text, its date and originType.
 */
package com.evberio.clm.service.note.entity;

import java.io.Serializable;

/**
 * 课程章节下的一条笔记
 */
public class NoteBean implements Serializable {
    private long itemId;
    /** 播放位置(秒)或页码 */
    private int playTime;
    private String itemTitle;
    private String content;
    private String createDate;
    private String originType;

    public long getItemId() {
        return itemId;
    }

    /**
     * Nothing here records which unit applies, so the caller has to decide it from the kind of
     * item.
     */
    public int getPlayTime() {
        return playTime;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getOriginType() {
        return originType;
    }
}
