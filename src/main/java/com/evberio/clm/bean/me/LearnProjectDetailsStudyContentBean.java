/*
 * Study content of a learning project: one page of project rows in values.
 */
package com.evberio.clm.bean.me;

/**
 * 学习项目-学习内容实体类
 */
public class LearnProjectDetailsStudyContentBean {
    private LearnProjectValuesBean values;

    public LearnProjectValuesBean getValues() {
        return values;
    }
}
