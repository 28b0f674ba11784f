/*
 * Handles the error code it reports, but only when a user is currently logged in. It first clears
 * the login data and then exits login, both through the context it was given at construction. With
 * no user logged in it does nothing.
 */
package com.evberio.clm.intercept;

import android.content.Context;

import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.login.LoginUtils;
import com.evberio.networklib.intercept.ErrorIntercept;

/**
 * description : token过期拦截器
 */
public class TokenOverIntercept implements ErrorIntercept {

    private Context mContext;

    public TokenOverIntercept(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onHandleError() {
        //token过期
        if (LoginUserUtils.isAlreadyLogin(mContext)) {
            //清除登录数据
            LoginUtils.clearData(mContext, true);
            //退出登录
            LoginUtils.exitLogin(mContext);
        }
    }

    @Override
    public int getErrorCode() {
        return 11001003;
    }
}
