/*
 * Exam content of a learning project: a read-only list of TheTestBean rows in values.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.bean.home.test.TheTestBean;

import java.util.List;

/**
 * 学习项目-考试内容实体类
 */
public class LearnProjectDetailsExamContentBean {
    private List<TheTestBean> values;

    public List<TheTestBean> getValues() {
        return values;
    }
}
