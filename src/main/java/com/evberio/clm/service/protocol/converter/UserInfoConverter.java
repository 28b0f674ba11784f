package com.evberio.clm.service.protocol.converter;

import android.content.Context;

import com.evberio.clm.service.user.LoginUserUtils;

import java.util.Map;

/**
 * Parses the user info reply as a map and stores its fields on the logged-in user.
 */
public class UserInfoConverter extends BaseCallConverter<Map<String, Object>> {
    private Context mContext;

    public UserInfoConverter(Context context) {
        mContext = context;
    }

    @Override
    protected void onParseValueFinish(String rowsData, Map<String, Object> values) {
        super.onParseValueFinish(rowsData, values);
        LoginUserUtils.saveLoginUserInfo(mContext, values);
    }
}
