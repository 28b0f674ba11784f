/*
 * Response wrapper for the course list. values is one page of CourseBean rows, with the paging
 * state PageValuesBean inherits from BasePageBean.
 */
package com.evberio.clm.bean.home;

import com.evberio.clm.bean.PageValuesBean;
import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.resource.entity.CourseBean;

/**
 * 课程列表返回类
 */
public class CourseDataBean extends BaseBean {
    private PageValuesBean<CourseBean> values;

    public PageValuesBean<CourseBean> getValues() {
        return values;
    }

    public void setValues(PageValuesBean<CourseBean> values) {
        this.values = values;
    }
}
