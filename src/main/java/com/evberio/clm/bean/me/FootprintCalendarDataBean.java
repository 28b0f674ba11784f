/*
 * A response wrapper that adds a values list of LearnProjectBean to BaseBean; the list stays null
 * until set.
 */
package com.evberio.clm.bean.me;

import com.evberio.clm.service.base.BaseBean;

import java.util.ArrayList;

/**
 * 成长轨迹返回类
 *
 */
public class FootprintCalendarDataBean extends BaseBean {
    private ArrayList<LearnProjectBean> values;

    public ArrayList<LearnProjectBean> getValues() {
        return values;
    }

    public void setValues(ArrayList<LearnProjectBean> values) {
        this.values = values;
    }
}
