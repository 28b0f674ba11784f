/*
 * Sends the home-data requests (banners, summary list and combined home info) through the shared
 * request builder. Each request carries the token parameters from makerTokenMap and hands its
 * parsed result to the caller's callback. getHomeInfo also writes the raw response text to a
 * private file after parsing. It supplies a cache reader that rebuilds a HomeBean from that same
 * file with Gson, so saving and loading meet on the HOME_DATA key.
 */
package com.evberio.clm.service.home.biz;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evberio.clm.core.cache.LiteCache;
import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.home.entity.HomeBannerItem;
import com.evberio.clm.service.home.entity.HomeBean;
import com.evberio.clm.service.home.entity.HomeSubBean;
import com.evberio.clm.service.protocol.BaseCache;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.networklib.BaseRequest;

import java.lang.reflect.Type;
import java.util.List;

public class HomeBizImpl extends BasicBizImpl implements HomeBiz {

	/**
	 * Created once at class load; with the private constructor, getInstance always hands out this
	 * one object.
	 */
	private static HomeBiz sInstance = new HomeBizImpl();

	private final static String HOME_DATA = "home_data";

	private HomeBizImpl() {

	}

	public static HomeBiz getInstance() {
		return sInstance;
	}

	@Override
	public void getBanners(ResponseCallback<List<HomeBannerItem>> callback) {
		BaseRequest call = new CommonRequestBuilder<List<HomeBannerItem>>().url(RequestUrlManager.getBannersUrl())
				.addParams(makerTokenMap())
				.converter(new BaseCallConverter<List<HomeBannerItem>>(){})
				.callback(callback).build();
		call.executeAsync();
	}

	@Override
	public void getHomeSummary(ResponseCallback<List<HomeSubBean>> callback) {
		BaseRequest call = new CommonRequestBuilder<List<HomeSubBean>>().url(RequestUrlManager.getHomeSummaryUrl())
				.addParams(makerTokenMap())
				.converter(new BaseCallConverter<List<HomeSubBean>>(){})
				.callback(callback).build();
		call.executeAsync();
	}

	@Override
	public void getHomeInfo(boolean shouldCache, ResponseCallback<HomeBean> callback) {
		BaseRequest call = new CommonRequestBuilder<HomeBean>().url(RequestUrlManager.getHomeBannerUrl())
				.addParams(makerTokenMap())
				.shouldCache(shouldCache)
				.callback(callback)
				.converter(new BaseCallConverter<HomeBean>() {
					@Override
					protected void onParseValueFinish(String result, HomeBean values) {
						super.onParseValueFinish(result, values);
						// Runs after the default handling and stores the exact response text,
						// which getHomeCache later parses back as a HomeBean.
						saveHomeCache(result);
					}
				})
				.cacheResponse(new BaseCache<HomeBean>() {
					@Override
					public HomeBean getValue() {
						// Reads back whatever saveHomeCache last wrote under the same key.
						return getHomeCache();
					}
				})
				.build();
		call.executeAsync();
	}

	/**
	 * Returns null when the file content is null or empty, so a cache reader caller must cope with
	 * no value.
	 */
	private HomeBean getHomeCache() {
		String homeJson = LiteCache.getPrivateDataFile(getContext(), HOME_DATA);
		HomeBean values = null;
		if (!TextUtils.isEmpty(homeJson)) {
			Type type = new TypeToken<HomeBean>() {
			}.getType();
			values = new Gson().fromJson(homeJson, type);
		}
		return values;
	}

	/**
	 * Overwrites any earlier copy, so only the latest parsed response is kept.
	 */
	private void saveHomeCache(String result) {
		LiteCache.savePrivateDataFile(getContext(), HOME_DATA, result);
	}
}
