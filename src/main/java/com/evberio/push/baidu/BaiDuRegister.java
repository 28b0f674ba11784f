/*
 * Registration result for the Baidu channel, carrying a user id and a channel id; PushManager
 * builds one on startPush and hands it to the register listener.
 */
package com.evberio.push.baidu;

import com.evberio.push.PushRegister;

/**
 * 百度推送注册信息
 */
public class BaiDuRegister extends PushRegister {

    private final String userId;
    private final String channelId;

    public BaiDuRegister(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }
}
