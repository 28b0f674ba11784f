/*
 * Serializable holder for just the id of one shared training summary, with a getter and a setter.
 */
package com.evberio.clm.service.traintask.entity;

import java.io.Serializable;

/**
 * 培训心得分享
 */
public class ShareSummaryBean implements Serializable {
    private long id;

    public ShareSummaryBean() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
