/*
 * Response wrapper for test tasks. values is one page of TheTestBean rows with its paging state.
 */
package com.evberio.clm.bean.home.test;

import com.evberio.clm.bean.PageValuesBean;
import com.evberio.clm.service.base.BaseBean;

/**
 * 测试任务返回类
 */
public class TheTestDataBean extends BaseBean {
    private PageValuesBean<TheTestBean> values;

    public PageValuesBean<TheTestBean> getValues() {
        return values;
    }

    public void setValues(PageValuesBean<TheTestBean> values) {
        this.values = values;
    }
}
