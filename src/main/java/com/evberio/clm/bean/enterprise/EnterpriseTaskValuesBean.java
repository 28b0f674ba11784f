/*
 * Groups enterprise training tasks under one days value. Both fields have getters only.
 */
package com.evberio.clm.bean.enterprise;

import java.util.ArrayList;

/**
 * 企业培训任务分组实体类
 */
public class EnterpriseTaskValuesBean {
    private String days;
    private ArrayList<EnterpriseTaskBean> content;

    public String getDays() {
        return days;
    }

    public ArrayList<EnterpriseTaskBean> getContent() {
        return content;
    }
}
