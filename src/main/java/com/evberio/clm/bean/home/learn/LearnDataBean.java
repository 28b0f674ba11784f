/*
 * A response wrapper that adds one LearnValuesBean values object to the BaseBean fields.
 */
package com.evberio.clm.bean.home.learn;

import com.evberio.clm.service.base.BaseBean;

/**
 * 首页最近学习实体类
 *
 */
public class LearnDataBean extends BaseBean {
    private LearnValuesBean values;

    public LearnValuesBean getValues() {
        return values;
    }

    public void setValues(LearnValuesBean values) {
        this.values = values;
    }
}
