/*
 * Response wrapper whose values field holds the course category list from the body. It has only a
 * getter and a setter.
 */
package com.evberio.clm.bean.course;

import com.evberio.clm.service.base.BaseBean;

import java.util.List;

/**
 * 课程分类返回类
 */
public class CourseCategoryDataBean extends BaseBean {
    private List<CourseCategoryBean> values;

    public List<CourseCategoryBean> getValues() {
        return values;
    }

    public void setValues(List<CourseCategoryBean> values) {
        this.values = values;
    }
}
