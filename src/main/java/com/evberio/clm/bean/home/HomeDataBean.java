package com.evberio.clm.bean.home;

import com.evberio.clm.service.base.BaseBean;

/**
 * 首页接口返回类
 *
 */
public class HomeDataBean extends BaseBean {
    /**
     * Null until set, so check it as well as the response status before use.
     */
    private HomeValuesBean values;

    public HomeValuesBean getValues() {
        return values;
    }

    public void setValues(HomeValuesBean values) {
        this.values = values;
    }
}
