/*
 * Response wrapper for training tasks. values is one page of TrainingBean rows with its paging
 * state.
 */
package com.evberio.clm.bean.home.training;

import com.evberio.clm.bean.PageValuesBean;
import com.evberio.clm.service.base.BaseBean;

/**
 * 培训任务返回类
 */
public class TrainingDataBean extends BaseBean {
    private PageValuesBean<TrainingBean> values;

    public PageValuesBean<TrainingBean> getValues() {
        return values;
    }

    public void setValues(PageValuesBean<TrainingBean> values) {
        this.values = values;
    }
}
