/*
 * Callbacks for a push message arriving and for the user tapping it.
 */
package com.evberio.push;

/**
 * 推送消息监听
 */
public interface IMessageListener {

    void onMessageReceive(PushMessage pushMessage);

    void onMessageClick(PushMessage pushMessage);
}
