/*
 * Receives the channel-specific PushRegister produced when push is started.
 */
package com.evberio.push;

/**
 * 推送注册结果监听
 */
public interface IPushRegisterListener {

    void onRegisterPush(PushRegister pushRegister);
}
