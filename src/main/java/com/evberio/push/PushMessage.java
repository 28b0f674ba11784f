/*
 * Immutable push message that pairs a type string with a data Bundle.
 */
package com.evberio.push;

import android.os.Bundle;

/**
 * 推送消息：类型和附带数据
 */
public class PushMessage {

    private final String messageType;
    private final Bundle messageData;

    public PushMessage(String type, Bundle data) {
        messageType = type;
        // A null Bundle is replaced by an empty one, so getMessageData never returns null.
        messageData = data == null ? new Bundle() : data;
    }

    public String getMessageType() {
        return messageType;
    }

    public Bundle getMessageData() {
        return messageData;
    }
}
