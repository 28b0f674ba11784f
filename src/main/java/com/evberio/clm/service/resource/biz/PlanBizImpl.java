/*
 * Implements IPlanBiz as an eager singleton. getPlanDetail sends the token map plus id, originType
 * and source as a form request, runs it asynchronously and parses the values into PlaneDetailBean.
 */
package com.evberio.clm.service.resource.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.resource.entity.PlaneDetailBean;

/**
 * 学习计划业务实现
 */
public class PlanBizImpl extends BasicBizImpl implements IPlanBiz {

    /**
     * Created when the class loads; with the private constructor, getInstance is the only way to
     * reach it.
     */
    private static IPlanBiz sInstance = new PlanBizImpl();

    private PlanBizImpl() {
    }

    public static IPlanBiz getInstance() {
        return sInstance;
    }

    @Override
    public void getPlanDetail(long planId, String originType, String source, ResponseCallback<PlaneDetailBean> callback) {
        new CommonRequestBuilder<PlaneDetailBean>()
                .url(RequestUrlManager.getCoursePlanDetailUrl())
                .addParams(makerTokenMap())
                .addParam("id", planId)
                .addParam("originType", originType)
                .addParam("source", source)
                .callback(callback)
                .converter(new BaseCallConverter<PlaneDetailBean>() {
                })
                .build()
                .executeAsync();
    }
}
