package com.evberio.clm.bean.shopping;

import com.evberio.clm.service.base.BaseBean;

/**
 * 订单返回类
 *
 * Serves the order list, the order detail and the new order.
 */
public class OrderDetailsDataBean extends BaseBean {
    private OrderDetailsValuesBean values;

    public OrderDetailsValuesBean getValues() {
        return values;
    }

    public void setValues(OrderDetailsValuesBean values) {
        this.values = values;
    }
}
