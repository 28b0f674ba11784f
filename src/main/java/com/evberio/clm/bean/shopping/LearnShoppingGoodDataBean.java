/*
 * BaseBean response that carries shop goods wrapped in a PageValuesBean<LearnShoppingGoodBean>
 * rather than a bare list. values starts null.
 */
package com.evberio.clm.bean.shopping;

import com.evberio.clm.bean.PageValuesBean;
import com.evberio.clm.service.base.BaseBean;

/**
 * 积分商城商品列表返回类
 */
public class LearnShoppingGoodDataBean extends BaseBean {
    private PageValuesBean<LearnShoppingGoodBean> values;

    public PageValuesBean<LearnShoppingGoodBean> getValues() {
        return values;
    }

    public void setValues(PageValuesBean<LearnShoppingGoodBean> values) {
        this.values = values;
    }
}
