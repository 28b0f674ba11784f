/*
 * Contract through which received chat messages are handed to a listener.
 */
package com.evberio.message;

import com.evberio.message.entity.msg.ChatMessage;

/**
 * 聊天室消息接收监听，在主线程回调
 */
public interface MessageReceiveListener {

    void onReceiveMessage(ChatMessage message);
}
