/*
 * Sends exam requests to the server: starting or resetting an exam, committing or saving answers,
 * committing marking, and fetching a trace's details. Each request is built with
 * CommonRequestBuilder, carries the token parameters from makerTokenMap, and runs asynchronously,
 * with the result delivered to the given callback. The three answer calls share answerRequest,
 * which adds the trace id and the answers as one JSON string. Two of them then add one extra
 * parameter before sending.
 */
package com.evberio.clm.service.exam.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.exam.entity.ExamBean;
import com.evberio.clm.service.paper.entity.UserAnswers;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.networklib.BaseRequest;
import com.google.gson.Gson;

import java.util.List;

/**
 * 考试业务实现
 */
public class ExamBizImpl extends BasicBizImpl implements IExamBiz {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static IExamBiz sInstance = new ExamBizImpl();

    /**
     * One Gson instance serializes the answer lists for every answer request.
     */
    private Gson mGson = new Gson();

    private ExamBizImpl() {
    }

    public static IExamBiz getInstance() {
        return sInstance;
    }

    @Override
    public void startTaskExam(long refTaskId, String source, long paperId, long id, ResponseCallback<ExamBean> callback) {
        BaseRequest.Builder builder = new CommonRequestBuilder<ExamBean>()
                .addParams(makerTokenMap())
                .addParam("paperId", paperId);
        // A null source starts a fresh exam, with refId set to id. Any non-null source resets an
        // exam, sending id as traceId and refTaskId as refId.
        if (source == null) {
            builder.url(RequestUrlManager.getStartExamUrl())
                    .addParam("refId", id);
        } else {
            builder.url(RequestUrlManager.getResetExamUrl())
                    .addParam("traceId", id)
                    .addParam("refId", refTaskId)
                    .addParam("source", source);
        }
        // The empty anonymous subclass records ExamBean as the type argument of its generic
        // superclass, where it can be read at runtime.
        builder.callback(callback)
                .converter(new BaseCallConverter<ExamBean>() {
                })
                .build()
                .executeAsync();
    }

    @Override
    public void commitExamAnswer(long traceId, List<UserAnswers> answers, ResponseCallback<Void> callback, String source) {
        BaseRequest.Builder builder = answerRequest(RequestUrlManager.getCommitAnswerUrl(), traceId, answers, callback);
        // source is added only when given; a null value leaves the parameter out entirely.
        if (source != null) {
            builder.addParam("source", source);
        }
        builder.build().executeAsync();
    }

    @Override
    public void commitMarking(long traceId, boolean isFinish, List<UserAnswers> answers, ResponseCallback<Void> callback) {
        // The flag is sent as "Y" or "N"; for example, true becomes "Y".
        answerRequest(RequestUrlManager.getCommitMarkingUrl(), traceId, answers, callback)
                .addParam("isFinish", isFinish ? "Y" : "N")
                .build()
                .executeAsync();
    }

    @Override
    public void saveUserAnswer(long traceId, List<UserAnswers> answers, ResponseCallback<Void> callback) {
        answerRequest(RequestUrlManager.getSaveExamUrl(), traceId, answers, callback)
                .build()
                .executeAsync();
    }

    @Override
    public void getExamTraceDetail(long traceId, ResponseCallback<ExamBean> callback) {
        new CommonRequestBuilder<ExamBean>()
                .url(RequestUrlManager.getExamDetailsUrl())
                .addParams(makerTokenMap())
                .addParam("traceId", traceId)
                .callback(callback)
                .converter(new BaseCallConverter<ExamBean>() {
                })
                .build()
                .executeAsync();
    }

    private BaseRequest.Builder answerRequest(String url, long traceId, List<UserAnswers> answers, ResponseCallback<Void> callback) {
        // The whole answer list travels as a single JSON string parameter, not as separate fields.
        return new CommonRequestBuilder<Void>()
                .url(url)
                .addParams(makerTokenMap())
                .addParam("traceId", traceId)
                .addParam("answers", mGson.toJson(answers))
                .callback(callback)
                .converter(new BaseCallConverter<Void>() {
                });
    }
}
