/*
 * Kinds of verification code, each carrying the string that getType returns; REGED is the only
 * constant.
 */
package com.evberio.clm.service.user;

/**
 * 验证码类型
 */
public enum VerificationCodeType {
    /** 已注册账号(找回密码) */
    REGED("reged");

    private final String type;

    VerificationCodeType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
