/*
 * Response wrapper whose values field is one page of RecommendedCourseBean rows, with the paging
 * state of PageValuesBean.
 */
package com.evberio.clm.bean.home;

import com.evberio.clm.bean.PageValuesBean;
import com.evberio.clm.service.base.BaseBean;

/**
 * 推荐课程返回类
 */
public class RecommendedCourseDataBean extends BaseBean {
    private PageValuesBean<RecommendedCourseBean> values;

    public PageValuesBean<RecommendedCourseBean> getValues() {
        return values;
    }

    public void setValues(PageValuesBean<RecommendedCourseBean> values) {
        this.values = values;
    }
}
