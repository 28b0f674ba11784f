/*
 * Holds an account and password pair, reports it invalid when either is empty, and carries it
 * across Parcel boundaries by writing both strings and reading them back in the same order.
 */
package com.evberio.message.entity.auth;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 登录消息服务器的账号和密码
 */
public class LoginInfo implements Parcelable {

    private final String account;
    private final String password;

    public LoginInfo(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    /**
     * True for null as well as empty strings, since TextUtils.isEmpty treats both as empty.
     */
    public boolean isInvalid() {
        return TextUtils.isEmpty(account) || TextUtils.isEmpty(password);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(password);
    }

    public static final Creator<LoginInfo> CREATOR = new Creator<LoginInfo>() {
        @Override
        public LoginInfo createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first read fills account, matching
            // the write order.
            return new LoginInfo(source.readString(), source.readString());
        }

        @Override
        public LoginInfo[] newArray(int size) {
            return new LoginInfo[size];
        }
    };
}
