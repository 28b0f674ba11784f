/*
 * Describes one exam attempt as startTaskExam and getExamTraceDetail deliver it: the paper's id,
 * name, duration and questions, the pass and score figures, the remaining time and the answers
 * already saved. Only leftTime and examPass can be changed through this class; every other field
 * is read-only here. traceId is the value the save, commit, marking and detail calls of IExamBiz
 * take to name this attempt.
 */
package com.evberio.clm.service.exam.entity;

import com.evberio.clm.service.paper.entity.UserAnswers;
import com.evberio.clm.service.resource.entity.QuestionBean;

import java.io.Serializable;
import java.util.List;

/**
 * 一次考试(试卷与作答状态)
 */
public class ExamBean implements Serializable {
    private long traceId;
    private long paperId;
    private String paperName;
    /** 考试时长(分钟) */
    private int examDuration;
    /** 剩余时间(秒) */
    private long leftTime;
    private boolean examPass;
    private int totalScore;
    private int passScore;
    /** 得分(查看试卷) */
    private String score;
    private List<QuestionBean> questions;
    /** 已保存的答案 */
    private List<UserAnswers> userAnswers;

    public long getTraceId() {
        return traceId;
    }

    public long getPaperId() {
        return paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public int getExamDuration() {
        return examDuration;
    }

    public long getLeftTime() {
        return leftTime;
    }

    /**
     * Takes seconds, while examDuration counts minutes, so a 30-minute exam is 1800 in this unit.
     */
    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public boolean isExamPass() {
        return examPass;
    }

    public void setExamPass(boolean examPass) {
        this.examPass = examPass;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getPassScore() {
        return passScore;
    }

    /**
     * The score is a String while totalScore and passScore are ints, so it has to be parsed before
     * it can be compared with them.
     */
    public String getScore() {
        return score;
    }

    public List<QuestionBean> getQuestions() {
        return questions;
    }

    public List<UserAnswers> getUserAnswers() {
        return userAnswers;
    }
}
