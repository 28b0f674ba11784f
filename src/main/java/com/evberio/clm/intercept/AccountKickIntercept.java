/*
 * Handles the error code it reports by first clearing the stored user info and then opening the
 * account-kicked hint screen. Both steps use the context it was given at construction.
 */
package com.evberio.clm.intercept;

import android.content.Context;

import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.ui.login.LoginUiHelp;
import com.evberio.networklib.intercept.ErrorIntercept;

/**
 * desc   : 账号被踢拦截器
 */
public class AccountKickIntercept implements ErrorIntercept {

    private Context mContext;

    public AccountKickIntercept(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void onHandleError() {

        // 清除账号数据
        LoginUserUtils.clearUserInfo(mContext);
        //跳转到提示页面
        LoginUiHelp.openAccountKickHintActivity(mContext);
    }

    @Override
    public int getErrorCode() {
        return 11001015;
    }
}
