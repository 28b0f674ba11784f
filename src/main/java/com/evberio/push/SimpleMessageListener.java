/*
 * Adapter whose receive and click callbacks ignore the message, for listeners that care about only
 * one of the two events.
 */
package com.evberio.push;

/**
 * 空实现，子类只覆盖需要的回调
 */
public class SimpleMessageListener implements IMessageListener {

    @Override
    public void onMessageReceive(PushMessage pushMessage) {
    }

    @Override
    public void onMessageClick(PushMessage pushMessage) {
    }
}
