/*
 * A response wrapper that adds one LearnProjectValuesBean values object to the BaseBean fields.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

/**
 * 学习项目列表实体类
 *
 */
public class LearnProjectDataBean extends BaseBean {
    private LearnProjectValuesBean values;

    public LearnProjectValuesBean getValues() {
        return values;
    }

    public void setValues(LearnProjectValuesBean values) {
        this.values = values;
    }
}
