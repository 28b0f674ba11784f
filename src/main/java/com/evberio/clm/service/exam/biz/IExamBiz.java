package com.evberio.clm.service.exam.biz;

import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.paper.entity.UserAnswers;
import com.evberio.clm.service.protocol.ResponseCallback;

import java.util.List;

/**
 * 考试业务接口
 */
public interface IExamBiz {

    /**
     * 开始考试。source为null时id是关联任务id；否则为重考，id是上次考试的traceId
     */
    void startTaskExam(long refTaskId, String source, long paperId, long id, ResponseCallback<ExamBean> callback);

    /**
     * 交卷
     */
    void commitExamAnswer(long traceId, List<UserAnswers> answers, ResponseCallback<Void> callback, String source);

    /**
     * 提交阅卷
     */
    void commitMarking(long traceId, boolean isFinish, List<UserAnswers> answers, ResponseCallback<Void> callback);

    /**
     * 保存答案，考试继续
     */
    void saveUserAnswer(long traceId, List<UserAnswers> answers, ResponseCallback<Void> callback);

    /**
     * 查看一次考试的试卷、作答与正确答案
     */
    void getExamTraceDetail(long traceId, ResponseCallback<ExamBean> callback);
}
