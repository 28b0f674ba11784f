/*
 * One question's answer for saving, committing or marking an exam; choosing options A and C gives
 * the answer "A,C". score stays 0 until setScore is called, since only the setter writes it.
 */
package com.evberio.clm.service.paper.entity;

import java.io.Serializable;

/**
 * 一道题的作答：选中的选项key以","连接；阅卷时带得分
 */
public class UserAnswers implements Serializable {
    private long questionId;
    private String answer;
    private int score;

    public UserAnswers(long questionId, String answer) {
        this.questionId = questionId;
        this.answer = answer;
    }

    public long getQuestionId() {
        return questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
