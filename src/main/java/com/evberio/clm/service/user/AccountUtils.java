/*
 * Static checks on login input, and the rule that builds the account string used for login.
 */
package com.evberio.clm.service.user;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 账号输入校验
 */
public final class AccountUtils {
    /**
     * Exactly 11 digits starting with 1, so 12345678901 matches but 1234567890 does not.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern VERIFICATION = Pattern.compile("^\\d{4,6}$");

    private AccountUtils() {
    }

    /**
     * 是否为手机号(1开头的11位数字)或邮箱
     */
    public static boolean checkPhoneOrEmail(CharSequence s) {
        // Null counts as invalid rather than throwing.
        return s != null && (PHONE.matcher(s).matches() || EMAIL.matcher(s).matches());
    }

    /**
     * 是否为4到6位数字验证码
     */
    public static boolean checkInputVerification(CharSequence s) {
        return s != null && VERIFICATION.matcher(s).matches();
    }

    /**
     * 定制企业的账号需要带上企业简称：account@companyShortName，手机号和邮箱不加
     */
    public static String getFinalLoginAccount(String account, String companyShortName) {
        // For example, "user01" with short name "abc" gives "user01@abc", while a phone-shaped or
        // email-shaped account, or an empty short name, leaves the account unchanged.
        if (TextUtils.isEmpty(companyShortName) || checkPhoneOrEmail(account)) {
            return account;
        }
        return account + "@" + companyShortName;
    }
}
