/*
 * Wraps a list of exchange records as the values of a BaseBean response. The list is stored as
 * given, not copied, and values starts null.
 */
package com.evberio.clm.bean.shopping;

import com.evberio.clm.service.base.BaseBean;

import java.util.ArrayList;

/**
 * 兑换记录返回类
 */
public class ExchangeRecordDataBean extends BaseBean {
    private ArrayList<ExchangeRecordBean> values;

    public ArrayList<ExchangeRecordBean> getValues() {
        return values;
    }

    public void setValues(ArrayList<ExchangeRecordBean> values) {
        this.values = values;
    }
}
