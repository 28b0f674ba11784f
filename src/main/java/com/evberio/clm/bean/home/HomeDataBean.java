/*
 * A home-page response wrapper that adds a single HomeBean values object to the BaseBean fields.
 */
package com.evberio.clm.bean.home;

import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.home.entity.HomeBean;

/**
 * 首页接口返回类
 *
 */
public class HomeDataBean extends BaseBean {
    private HomeBean values;

    public HomeBean getValues() {
        return values;
    }

    public void setValues(HomeBean values) {
        this.values = values;
    }
}
