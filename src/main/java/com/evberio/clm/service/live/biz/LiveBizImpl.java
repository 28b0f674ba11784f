/*
 * Implements the live calls as single requests built with the shared builders. Each carries the
 * token parameters from makerTokenMap plus its own parameters and hands the parsed result to the
 * caller's callback. Entering, exiting and online-count queries all go to one URL and differ only
 * by the operation parameter. Share recording sends its code to a separate URL. getLiveDetails and
 * checkLivePassword refuse non-positive ids locally, while the other id-taking calls send whatever
 * id they receive. One eagerly created instance is returned by getInstance.
 */
package com.evberio.clm.service.live.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.live.entity.Live;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;
import com.evberio.clm.service.util.Logger;
import com.evberio.networklib.BaseRequest;

public class LiveBizImpl extends BasicBizImpl implements ILiveBiz {

	private static ILiveBiz sInstance = new LiveBizImpl();

	public static ILiveBiz getInstance() {
		return sInstance;
	}

	private LiveBizImpl() {

	}

	@Override
	public void getAllLiveList(int pageNo,int pageSize, PageConverter.PageResponseCallback<Live> cb) {
		// Page number and size are given to the builder's constructor rather than through
		// addParam.
		PageRequestBuilder<Live> builder = new PageRequestBuilder<Live>(pageNo, pageSize);
		BaseRequest call = builder.url(RequestUrlManager.getLiveRecordUrl())
				.converter(new PageConverter<Live>(){})
				.callback(cb)
				.addParams(makerTokenMap())
				.build();
		call.executeAsync();
		// The logged URL comes from a second build() of the same builder, made after the first
		// request has been started.
		Logger.e(">>>>getAllLiveList()",String.format("url=%s",builder.build().getUrl()));
	}

	@Override
	public void getLiveDetails(long liveId, ResponseCallback<Live> cb) {
		// For example, liveId 0 or -5 sends nothing and only calls onRequestFinish; a null
		// callback is allowed here.
		if(liveId <= 0){
			if(cb != null){
				cb.onRequestFinish();
			}
			return;
		}
		CommonRequestBuilder<Live> builder = new CommonRequestBuilder<Live>();
		BaseRequest call = builder.url(RequestUrlManager.getLiveRecordDetailsUrl())
				.converter(new BaseCallConverter<Live>(){})
				.callback(cb)
				.addParams(makerTokenMap())
				.addParam("id",liveId)
				.build();
		call.executeAsync();
	}

	@Override
	public void checkLivePassword(long liveId, String livePwd, ResponseCallback<Void> cb) {
		// Same local guard as getLiveDetails: no request for ids of zero or below.
		if(liveId <= 0){
			if(cb != null){
				cb.onRequestFinish();
			}
			return;
		}
		CommonRequestBuilder<Void> builder = new CommonRequestBuilder<Void>();
		BaseRequest call = builder.url(RequestUrlManager.getCheckLivePasswordUrl())
				.converter(new BaseCallConverter<Void>(){})
				.callback(cb)
				.addParams(makerTokenMap())
				.addParam("id",liveId)
				.addParam("passwd",livePwd)
				.build();
		call.executeAsync();
	}

	@Override
	public void enterLiveRoom(long liveId, ResponseCallback<Live> cb) {
		CommonRequestBuilder<Live> builder = new CommonRequestBuilder<Live>();
		BaseRequest call = builder.callback(cb)
				.url(RequestUrlManager.getLiveOnlineUserUrl())
				.addParams(makerTokenMap())
				.converter(new BaseCallConverter<Live>(){})
				.addParam("id",liveId)
				.addParam("operation",ENTER_ROOM)
				.build();
		call.executeAsync();
	}

	@Override
	public void exitLiveRoom(long liveId, long watchTime,ResponseCallback<Live> cb) {
		CommonRequestBuilder<Live> builder = new CommonRequestBuilder<Live>();
		BaseRequest call = builder.callback(cb)
				.url(RequestUrlManager.getLiveOnlineUserUrl())
				.addParams(makerTokenMap())
				.converter(new BaseCallConverter<Live>(){})
				.addParam("id",liveId)
				.addParam("operation",EXIT_ROOM)
				.addParam("watchTime",watchTime)
				.build();
		call.executeAsync();
	}

	@Override
	public void queryLiveWatchOnlineUserCount(long liveId, ResponseCallback<Live> cb) {
		CommonRequestBuilder<Live> builder = new CommonRequestBuilder<Live>();
		BaseRequest call = builder.callback(cb)
				.url(RequestUrlManager.getLiveOnlineUserUrl())
				.addParams(makerTokenMap())
				.converter(new BaseCallConverter<Live>(){})
				.addParam("id",liveId)
				.addParam("operation",QUERY_ONLINE_COUNT)
				.build();
		call.executeAsync();
	}

	@Override
	public void recordLiveShare(long liveId, ResponseCallback<Void> cb) {
		CommonRequestBuilder<Void> builder = new CommonRequestBuilder<Void>();
		BaseRequest call = builder.url(RequestUrlManager.getLiveShareRecordUrl())
				.addParams(makerTokenMap())
				.addParam("id",liveId)
				.addParam("operation",RECORD_LIVE_SHARE)
				.converter(new BaseCallConverter<Void>(){})
				.callback(cb)
				.build();
		call.executeAsync();
	}

	@Override
	public void checkUserLiveWatchPermission(ResponseCallback<Void> cb) {
		CommonRequestBuilder<Void> builder = new CommonRequestBuilder<Void>();
		// Takes no id, so the request carries only the token parameters.
		BaseRequest call = builder.url(RequestUrlManager.getCheckUserLiveWatchPermissionUrl())
				.addParams(makerTokenMap())
				.converter(new BaseCallConverter<Void>(){})
				.callback(cb)
				.build();
		call.executeAsync();
	}
}
