/*
 * Serializable content of a live message: the sender's name and id, the live's id, an int action
 * and a String context, each with a plain getter and setter that does no checking.
 */
package com.evberio.clm.service.live.entity;

import java.io.Serializable;

/**
 * 直播消息内容
 */
public class LiveMessageBody implements Serializable {
    private String userName;
    private long userId;
    private long liveId;
    /**
     * The action codes are not defined in this class, so readers compare the raw int.
     */
    private int action;
    private String context;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
