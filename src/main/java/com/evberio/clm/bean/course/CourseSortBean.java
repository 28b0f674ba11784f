/*
 * Serializable course-sort entry holding name, code, a visibility flag, target, parent code and
 * permission, all as strings. parentCode and permission have getters only, while the other four
 * can also be set.
 */
package com.evberio.clm.bean.course;

import java.io.Serializable;

/**
 * 课程分类排序实体类
 */
public class CourseSortBean implements Serializable {
    private String name;
    private String code;
    /**
     * Kept as text rather than a boolean, so an unset value is null.
     */
    private String isShow;
    private String target;
    private String parentCode;
    private String permission;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getParentCode() {
        return parentCode;
    }

    public String getPermission() {
        return permission;
    }
}
