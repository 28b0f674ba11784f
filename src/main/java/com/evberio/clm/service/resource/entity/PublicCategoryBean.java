/*
 * Read-only top-level category entry with code, name and two string flags, exposed through getters
 * only and no setters.
 */
package com.evberio.clm.service.resource.entity;

/**
 * 公开课一级目录
 */
public class PublicCategoryBean {
    private String code;
    private String name;
    /** "Y" 显示 */
    private String isShow;
    /** 二级目录的pid */
    private String permission;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getPermission() {
        return permission;
    }
}
