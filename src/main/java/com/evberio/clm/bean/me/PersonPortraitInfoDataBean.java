/*
 * Response wrapper whose values field holds the user portrait categories.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

/**
 * 用户画像返回类
 */
public class PersonPortraitInfoDataBean extends BaseBean {
    private PersonPortraitInfoValuesBean values;

    public PersonPortraitInfoValuesBean getValues() {
        return values;
    }

    public void setValues(PersonPortraitInfoValuesBean values) {
        this.values = values;
    }
}
