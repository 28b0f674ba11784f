/*
 * Response wrapper for learning plans. values is one page of LearnPlanBean rows with its paging
 * state.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.bean.PageValuesBean;
import com.evberio.clm.service.base.BaseBean;

/**
 * 学习计划返回类
 */
public class LearnPlanDataBean extends BaseBean {
    private PageValuesBean<LearnPlanBean> values;

    public PageValuesBean<LearnPlanBean> getValues() {
        return values;
    }

    public void setValues(PageValuesBean<LearnPlanBean> values) {
        this.values = values;
    }
}
