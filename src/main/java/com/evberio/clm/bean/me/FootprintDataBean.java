/*
 * A response wrapper that adds one FootprintValuesBean values object to the BaseBean fields.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

/**
 * 成长轨迹返回类
 *
 */
public class FootprintDataBean extends BaseBean {
    private FootprintValuesBean values;

    public FootprintValuesBean getValues() {
        return values;
    }

    public void setValues(FootprintValuesBean values) {
        this.values = values;
    }
}
