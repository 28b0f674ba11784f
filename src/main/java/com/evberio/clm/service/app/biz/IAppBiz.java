/*
 * Declares the app-level server calls; each reports through a ResponseCallback, with Void when no
 * data comes back and a VersionBean for checkUpdate.
 */
package com.evberio.clm.service.app.biz;

import com.evberio.clm.service.app.entity.VersionBean;
import com.evberio.clm.service.protocol.ResponseCallback;

/**
 * 应用相关接口：反馈、推送绑定、浏览统计、版本检查
 */
public interface IAppBiz {

    void sendFeedback(String content, ResponseCallback<Void> callback);

    void savePushInfo(String pushUserId, String pushChannelId, ResponseCallback<Void> callback);

    void statisticsCourseBrowser(String accessData, ResponseCallback<Void> callback);

    void checkUpdate(int versionCode, ResponseCallback<VersionBean> callback);
}
