/*
 * Sends the app-level requests: update check, feedback, push binding and course browse upload.
 * Each one is built with CommonRequestBuilder, starts from makerTokenMap so the current token is
 * sent, and adds fixed app identifiers. It attaches the caller's callback and an anonymous
 * BaseCallConverter subclass, then runs asynchronously. One eagerly created instance is shared
 * through getInstance.
 */
package com.evberio.clm.service.app.biz;

import android.content.Context;

import com.evberio.clm.core.utils.AppUtils;
import com.evberio.clm.core.utils.DeviceUtils;
import com.evberio.clm.core.utils.NetWorkUtil;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.app.entity.VersionBean;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.util.Logger;
import com.evberio.networklib.BaseRequest;

/**
 * 检查更新接口实现
 * 
 */
public class AppBizImpl extends BasicBizImpl implements IAppBiz {
	/**
	 * Created when the class loads; the private constructor makes this the only instance.
	 */
	private static IAppBiz sInstance = new AppBizImpl();

	private AppBizImpl() {
	}

	public static IAppBiz getInstance() {
		return sInstance;
	}

	public void checkUpdate(int versionCode,
			final ResponseCallback<VersionBean> callback) {
		// versionCode is sent as fixId with fixed type and appId values. The empty-bodied
		// anonymous converter subclass records VersionBean as its generic superclass argument,
		// which stays readable at runtime.
		new CommonRequestBuilder<VersionBean>()
				.url(RequestUrlManager.getCheckUpgradeUrl())
				.addParams(makerTokenMap()).addParam("type", "A1")
				.addParam("appId", "CLM")
				.addParam("fixId", versionCode).callback(callback)
				.converter(new BaseCallConverter<VersionBean>() {
				}).build().executeAsync();
	}
	
	@Override
	public void sendFeedback(String content, ResponseCallback<Void> responseCallback) {
		// Version, network and device details are collected at send time.
		Context mContext=getContext();
		new CommonRequestBuilder<Void>()
				.url(RequestUrlManager.getSendFeedbackUrl())
				.addParams(makerTokenMap())
				.addParam("content", content)
				.addParam("appVersion",AppUtils.getAppCurrentVersionName(mContext))
				.addParam("isp", NetWorkUtil.getNetworkProviders(mContext))
				.addParam("phoneInfo", DeviceUtils.getDevicesInfo())
				.addParam("appId", "CLM")
				.addParam("osType", DeviceUtils.isPad(mContext)?"A1":"A2")//1:平板 2:手机
				.addParam("osVersion", DeviceUtils.getAndroidVersion())
				.callback(responseCallback)
				.converter(new BaseCallConverter<Void>() {
				}).build().executeAsync();
	}

	/**
	 * 绑定Push
	 */
	@Override
	public void savePushInfo(String pushUserId, String pushChannelId, ResponseCallback<Void> callback) {
		// Links the push user and channel ids to the current token, with a fixed app name and
		// channel type "A".
		new CommonRequestBuilder<Void>()
				.url(RequestUrlManager.getClientCreateUrl())
				.addParams(makerTokenMap())
				.addParam("appName", "CLM")
				.addParam("pushUserId", pushUserId)
				.addParam("pushChannelId",pushChannelId)
				.addParam("pushChannelType", "A")
				.callback(callback)
				.converter(new BaseCallConverter<Void>() {
				}).build().executeAsync();
	}
	
	/**
	 * 课程浏览记录上传
	 */
	@Override
	public void statisticsCourseBrowser (String accessData, ResponseCallback<Void> callback) {
		// The builder is kept in a local so its URL can be logged after the request is started.
		BaseRequest.Builder builder = new CommonRequestBuilder<Void>();
		builder.url(RequestUrlManager.getBrowseRecordUrl())
				.addParams(makerTokenMap())
				.addParam("accessData", accessData)
				.callback(callback)
				.converter(new BaseCallConverter<Void>() {
				}).build().executeAsync();
		
		// Calling build() a second time creates another request object only to read its URL for
		// the log; that object is not executed.
		Logger.e(">>>>statisticsCourseBrowser()", String.format("url=%s",
				builder.build().getUrl()));
	}
}
