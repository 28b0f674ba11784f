/*
 * BaseBean response whose values are a list of HomeBannerItem entries for the points-shop
 * carousel. setValues stores the list it is given, not a copy.
 */
package com.evberio.clm.bean.shopping;

import com.evberio.clm.service.base.BaseBean;
import com.evberio.clm.service.home.entity.HomeBannerItem;

import java.util.List;

/**
 * 积分商城轮播图返回类
 */
public class LearnShoppingBannerDataBean extends BaseBean {
    private List<HomeBannerItem> values;

    public List<HomeBannerItem> getValues() {
        return values;
    }

    public void setValues(List<HomeBannerItem> values) {
        this.values = values;
    }
}
