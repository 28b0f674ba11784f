/*
 * A response wrapper that adds a values list of HomeFunctionSettingBean to BaseBean; the list is
 * null until set.
 */
package com.evberio.clm.bean.home;

import com.evberio.clm.service.base.BaseBean;

import java.util.ArrayList;

/**
 * 首页功能配置返回类
 *
 */
public class HomeFunctionSettingDataBean extends BaseBean {
    private ArrayList<HomeFunctionSettingBean> values;

    public ArrayList<HomeFunctionSettingBean> getValues() {
        return values;
    }

    public void setValues(ArrayList<HomeFunctionSettingBean> values) {
        this.values = values;
    }
}
