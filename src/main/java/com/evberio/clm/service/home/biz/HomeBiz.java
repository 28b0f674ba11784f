/*
 * Declares the home screen's asynchronous calls for banners, summary columns and overall info,
 * each delivering its result through a ResponseCallback; only getHomeInfo takes a shouldCache
 * flag.
 */
package com.evberio.clm.service.home.biz;

import com.evberio.clm.service.home.entity.HomeBannerItem;
import com.evberio.clm.service.home.entity.HomeBean;
import com.evberio.clm.service.home.entity.HomeSubBean;
import com.evberio.clm.service.protocol.ResponseCallback;

import java.util.List;

/**
 * 首页业务接口
 */
public interface HomeBiz {

    void getBanners(ResponseCallback<List<HomeBannerItem>> callback);

    void getHomeSummary(ResponseCallback<List<HomeSubBean>> callback);

    void getHomeInfo(boolean shouldCache, ResponseCallback<HomeBean> callback);
}
