/*
 * Response wrapper carrying a single CourseCountBean in values for the home page course
 * statistics.
 */
package com.evberio.clm.bean.home;

import com.evberio.clm.service.base.BaseBean;

/**
 * 首页课程统计返回类
 */
public class CourseCountDataBean extends BaseBean {
    private CourseCountBean values;

    public CourseCountBean getValues() {
        return values;
    }

    public void setValues(CourseCountBean values) {
        this.values = values;
    }
}
