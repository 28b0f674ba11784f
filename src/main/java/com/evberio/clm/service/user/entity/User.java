/*
 * The logged-in user: id, token, company, display data, credentials and three role flags. Only
 * account and password have setters; the other fields with accessors are read-only here.
 */
package com.evberio.clm.service.user.entity;

/**
 * 登录用户。字段逐个存入SharedPreferences，并按字段名反射更新，所以只能有简单类型字段。
 */
public class User {
    /**
     * Per the class comment, field names act as the keys for reflective updates, so renaming a
     * field changes which stored value it matches.
     */
    private long userId;
    private String token;
    private long cmpId;
    private String cmpName;
    private String fullName;
    private String logoUrl;
    private String photoPath;
    private String account;
    private String password;
    private boolean adminUser;
    private boolean superAdmin;
    private boolean expUser;
    /**
     * mobilePhone and sign have neither a getter nor a setter in this class.
     */
    private String mobilePhone;
    private String sign;

    public long getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public long getCmpId() {
        return cmpId;
    }

    public String getCmpName() {
        return cmpName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isAdminUser() {
        return adminUser;
    }

    public boolean isSuperAdmin() {
        return superAdmin;
    }

    public boolean isExpUser() {
        return expUser;
    }
}
