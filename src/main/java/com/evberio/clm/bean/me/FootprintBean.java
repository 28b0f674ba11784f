/*
 * One day of the growth trail: a date and the learning project rows under it, both read-only.
 */
package com.evberio.clm.bean.me;

import java.util.ArrayList;

/**
 * 成长轨迹单日实体类
 */
public class FootprintBean {
    private String date;
    private ArrayList<LearnProjectBean> content;

    public String getDate() {
        return date;
    }

    public ArrayList<LearnProjectBean> getContent() {
        return content;
    }
}
