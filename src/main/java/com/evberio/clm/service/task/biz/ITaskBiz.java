/*
 * Contract for loading exam task details by task id, delivered asynchronously through a callback.
 */
package com.evberio.clm.service.task.biz;

import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.task.entity.ExamTaskDetails;

/**
 * 任务业务接口
 */
public interface ITaskBiz {

    void getExamTaskDetails(long taskId, ResponseCallback<ExamTaskDetails> callback);
}
