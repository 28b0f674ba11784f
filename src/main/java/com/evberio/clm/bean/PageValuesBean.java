package com.evberio.clm.bean;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

/**
 * 分页数据实体类
 *
 * One page of rows. T comes from the declaring field's generic type; the paging state comes
 * from BasePageBean.
 */
public class PageValuesBean<T> extends BasePageBean {
    private ArrayList<T> result;

    public ArrayList<T> getResult() {
        return result;
    }

    public void setResult(ArrayList<T> result) {
        this.result = result;
    }
}
