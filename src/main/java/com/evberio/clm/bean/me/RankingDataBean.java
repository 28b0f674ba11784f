/*
 * Response wrapper for the ranking list. values is one page of RankingBean rows with its paging
 * state.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.bean.PageValuesBean;
import com.evberio.clm.service.base.BaseBean;

/**
 * 排行榜返回类
 */
public class RankingDataBean extends BaseBean {
    private PageValuesBean<RankingBean> values;

    public PageValuesBean<RankingBean> getValues() {
        return values;
    }

    public void setValues(PageValuesBean<RankingBean> values) {
        this.values = values;
    }
}
