/*
 * Callback that receives one live-room message as a LiveMessage.
 */
package com.evberio.clm.service.live;

import com.evberio.clm.service.live.entity.LiveMessage;

/**
 * 直播间消息回调
 */
public interface LiveMessageCallback {

    void onLiveMessage(LiveMessage msg);
}
