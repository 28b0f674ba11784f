/*
 * Declares one asynchronous call that fetches a study plan's detail by plan id, originType and
 * source.
 */
package com.evberio.clm.service.resource.biz;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.resource.entity.PlaneDetailBean;

/**
 * 学习计划业务接口
 */
public interface IPlanBiz {

    void getPlanDetail(long planId, String originType, String source, ResponseCallback<PlaneDetailBean> callback);
}
