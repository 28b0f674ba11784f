/*
 * A response wrapper that adds a values list of EnterpriseTaskValuesBean to the BaseBean fields;
 * values stays null until set.
 */
package com.evberio.clm.bean.enterprise;

import com.evberio.clm.service.base.BaseBean;

import java.util.ArrayList;

/**
 * 企业培训任务返回类
 *
 */
public class EnterpriseTaskDataBean extends BaseBean {
    private ArrayList<EnterpriseTaskValuesBean> values;

    public ArrayList<EnterpriseTaskValuesBean> getValues() {
        return values;
    }

    public void setValues(ArrayList<EnterpriseTaskValuesBean> values) {
        this.values = values;
    }
}
