/*
 * Singleton client for offline training tasks. Each call posts the token map from BasicBizImpl
 * plus taskId to one URL and returns at once, and the outcome goes to the callback. The detail
 * call uses a converter that writes taskId back into the parsed TrainBean. Sign-up and sign-in
 * share simpleRequest, whose converter is typed Void, so no data payload is read.
 */
package com.evberio.clm.service.traintask.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.Response;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.traintask.entity.TrainBean;

/**
 * 线下培训业务
 */
public class TrainBizImp extends BasicBizImpl {

    private static TrainBizImp sInstance = new TrainBizImp();

    private TrainBizImp() {
    }

    public static TrainBizImp getInstance() {
        return sInstance;
    }

    /**
     * 培训详情。界面会用结果替换原来的TrainBean，所以补上任务id
     */
    public void trainTaskDetail(final long taskId, ResponseCallback<TrainBean> callback) {
        // taskId is final so the anonymous converter below can capture it.
        new CommonRequestBuilder<TrainBean>()
                .url(RequestUrlManager.trainTaskDetail())
                .addParams(makerTokenMap())
                .addParam("taskId", taskId)
                .callback(callback)
                .converter(new BaseCallConverter<TrainBean>() {
                    @Override
                    protected void onParseValueFinish(String rowsData, TrainBean values) {
                        // The parent handling runs first and taskId is set afterwards, so the
                        // requested id is the final value.
                        super.onParseValueFinish(rowsData, values);
                        // The parsed value may be null, so it is checked before use.
                        if (values != null) {
                            values.setTaskId(taskId);
                        }
                    }
                })
                .build()
                .executeAsync();
    }

    /**
     * 报名
     */
    public void trainTaskBaoming(long taskId, ResponseCallback<Response> callback) {
        simpleRequest(RequestUrlManager.trainTaskBaoming(), taskId, callback);
    }

    /**
     * 签到
     */
    public void trainTaskSign(long taskId, ResponseCallback<Response> callback) {
        simpleRequest(RequestUrlManager.trainTaskSignUp(), taskId, callback);
    }

    /**
     * Shared by sign-up and sign-in; the only difference between them is the URL.
     */
    private void simpleRequest(String url, long taskId, ResponseCallback<Response> callback) {
        new CommonRequestBuilder<Void>()
                .url(url)
                .addParams(makerTokenMap())
                .addParam("taskId", taskId)
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {
                })
                .build()
                .executeAsync();
    }
}
