/*
 * One answer option of a question: key identifies it and value is its text.
 */
package com.evberio.clm.service.resource.entity;

import java.io.Serializable;

/**
 * 题目选项
 */
public class OptionBean implements Serializable {
    private String key;
    private String value;
    /**
     * The only mutable field: QuestionBean.calculate and doing read it, and setAnswerCorrect
     * writes it.
     */
    private boolean check;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
