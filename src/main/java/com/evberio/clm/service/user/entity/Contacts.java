/*
 * One colleague, with public fields for id, name, photo and department.
 */
package com.evberio.clm.service.user.entity;

/**
 * 同事(联系人)
 */
public class Contacts {
    public long id;
    public String fullName;
    public String photoPath;
    public String departmentName;
    /** 界面选中状态，不参与解析 */
    public transient boolean isSelect;
}
