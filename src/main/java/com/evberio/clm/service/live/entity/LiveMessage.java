/*
 * A live-stream message that Gson maps from the JSON fields messageType, bodyContext and
 * messageNo; the MSG_ constants are the values messageType is compared against. Equality and
 * hashing depend only on messageNo, so two messages with the same number count as one in a HashSet
 * even when their type or body differ.
 */
package com.evberio.clm.service.live.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveMessage implements Serializable {
    /**
     * Type value 0; the other types step by five or ten, so any new value must not reuse one of
     * these numbers.
     */
    public static final int MSG_LOCAL = 0;
    public static final int MSG_ONLINE = 10;
    public static final int MSG_LEAVE = 15;
    public static final int MSG_GROUP_CHAT = 20;
    public static final int MSG_LIKE = 30;
    public static final int MSG_DISABLE_LIVE = 40;//禁用直播消息
    public static final int MSG_RECOVERY_LIVE = 50;//恢复直播消息
    public static final int MSG_ONLINE_LIKE_NUMBER = 60;//在线点赞消息
    public static final int MSG_START_LIVE = 70;//开始直播消息
    public static final int MSG_END_LIVE = 80;//结束直播消息

    @SerializedName("messageType")
    private int messageType;
    @SerializedName("bodyContext")
    private LiveMessageBody bodyContext;
    @SerializedName("messageNo")
    private String messageNo;


    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public LiveMessageBody getBodyContext() {
        return bodyContext;
    }

    public void setBodyContext(LiveMessageBody bodyContext) {
        this.bodyContext = bodyContext;
    }

    public String getMessageNo() {
        return messageNo;
    }

    public void setMessageNo(String messageNo) {
        this.messageNo = messageNo;
    }

    /**
     * 判断直播消息是否相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LiveMessage)) return false;
        // A message with a null messageNo equals only itself, because the identity check above is
        // its one way to return true.
        return this.messageNo != null && this.messageNo.equals(((LiveMessage) o).messageNo);
    }

    @Override
    public int hashCode() {
        // Falls back to identity hashing when messageNo is null, which matches equals treating
        // such a message as unique.
        return messageNo != null ? messageNo.hashCode() : super.hashCode();
    }

}
