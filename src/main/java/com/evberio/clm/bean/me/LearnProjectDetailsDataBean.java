/*
 * A response wrapper for learn-project details. It holds three independent parts: values,
 * examContent and studyContent. Each part has its own getter and setter, and any of them can be
 * null when it was not set.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

/**
 * 学习项目-学习详情实体类
 *
 */
public class LearnProjectDetailsDataBean extends BaseBean {
    private LearnProjectDetailsValuesBean values;
    /**
     * examContent and studyContent sit beside values, not inside it, so callers read them from
     * this object directly.
     */
    private LearnProjectDetailsExamContentBean examContent;
    private LearnProjectDetailsStudyContentBean studyContent;

    public LearnProjectDetailsValuesBean getValues() {
        return values;
    }

    public void setValues(LearnProjectDetailsValuesBean values) {
        this.values = values;
    }

    public LearnProjectDetailsExamContentBean getExamContent() {
        return examContent;
    }

    public void setExamContent(LearnProjectDetailsExamContentBean examContent) {
        this.examContent = examContent;
    }

    public LearnProjectDetailsStudyContentBean getStudyContent() {
        return studyContent;
    }

    public void setStudyContent(LearnProjectDetailsStudyContentBean studyContent) {
        this.studyContent = studyContent;
    }
}
