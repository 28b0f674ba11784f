/*
 * ORMLite row in t_user_info that holds the user's profile. id is a plain primary key rather than
 * a generated one, so the caller sets it with setId before saving. casId, name, email, jobName and
 * departmentName are read-only here. sign, photoPath, mobilePhone, bindPhone and
 * orgPortraitCategory have setters and can be changed before the row is written back.
 */
package com.evberio.clm.service.resource.entity.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户档案信息，本地只存一行(id 固定为1)
 */
@DatabaseTable(tableName = "t_user_info")
public class UserInfoEntity {

    /**
     * Not generated, so a row saved without calling setId keeps the default 0.
     */
    @DatabaseField(id = true)
    private int id;
    @DatabaseField
    private String casId;
    @DatabaseField
    private String name;
    @DatabaseField
    private String email;
    @DatabaseField
    private String sign;
    @DatabaseField
    private String jobName;
    @DatabaseField
    private String departmentName;
    @DatabaseField
    private String photoPath;
    /**
     * Has a setter but no getter, so the value can be stored through this class but not read back
     * through it.
     */
    @DatabaseField
    private String mobilePhone;
    @DatabaseField
    private String bindPhone;
    /** 用户画像是否已完成 "0"/"1" */
    @DatabaseField
    private String orgPortraitCategory;

    public void setId(int id) {
        this.id = id;
    }

    public String getCasId() {
        return casId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getJobName() {
        return jobName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getOrgPortraitCategory() {
        return orgPortraitCategory;
    }

    public void setOrgPortraitCategory(String orgPortraitCategory) {
        this.orgPortraitCategory = orgPortraitCategory;
    }
}
