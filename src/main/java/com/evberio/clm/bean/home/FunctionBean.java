/*
 * Function entry with an int icon and a title, both settable. It holds no logic.
 */
package com.evberio.clm.bean.home;

/**
 * 功能入口实体类
 */
public class FunctionBean {
    private int icon;
    private String title;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
