/*
 * Response wrapper whose values field holds one goods detail.
 */
package com.evberio.clm.bean.shopping;

import com.evberio.clm.service.base.BaseBean;

/**
 * 商品详情返回类
 */
public class ExchangeGoodDetailsDataBean extends BaseBean {
    private ExchangeGoodDetailsValuesBean values;

    public ExchangeGoodDetailsValuesBean getValues() {
        return values;
    }

    public void setValues(ExchangeGoodDetailsValuesBean values) {
        this.values = values;
    }
}
