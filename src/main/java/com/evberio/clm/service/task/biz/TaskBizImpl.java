/*
 * Singleton ITaskBiz that posts the task id, together with the token map from BasicBizImpl, to the
 * exam task detail URL. A BaseCallConverter turns the reply into ExamTaskDetails.
 */
package com.evberio.clm.service.task.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.task.entity.ExamTaskDetails;

/**
 * 任务业务实现
 */
public class TaskBizImpl extends BasicBizImpl implements ITaskBiz {

    private static ITaskBiz sInstance = new TaskBizImpl();

    private TaskBizImpl() {
    }

    public static ITaskBiz getInstance() {
        return sInstance;
    }

    @Override
    public void getExamTaskDetails(long taskId, ResponseCallback<ExamTaskDetails> callback) {
        // The call returns at once; the result or the failure reaches the callback, not the
        // caller.
        new CommonRequestBuilder<ExamTaskDetails>()
                .url(RequestUrlManager.getExamTaskDetailUrl())
                .addParams(makerTokenMap())
                .addParam("taskId", taskId)
                .callback(callback)
                .converter(new BaseCallConverter<ExamTaskDetails>() {
                })
                .build()
                .executeAsync();
    }
}
