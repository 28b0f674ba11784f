/*
 * One page of footprint data: BasePageBean's paging fields plus a result list of FootprintBean,
 * which is null until set.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

/**
 * 成长轨迹项目实体类
 *
 */
public class FootprintValuesBean extends BasePageBean {
    private ArrayList<FootprintBean> result;

    public ArrayList<FootprintBean> getResult() {
        return result;
    }

    public void setResult(ArrayList<FootprintBean> result) {
        this.result = result;
    }
}
