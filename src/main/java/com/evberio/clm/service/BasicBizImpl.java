/*
 * Base for business classes: it captures the global application context once and uses it to look
 * up the logged-in user and token, and shares the RequestHelper singleton with subclasses.
 */
package com.evberio.clm.service;

import android.content.Context;

import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.entity.User;
import com.evberio.networklib.RequestHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务层加载公用信息类
 * 
 */
public class BasicBizImpl implements BasicBiz {
	protected RequestHelper mRequestHelper = RequestHelper.getInstance();
	private Context mContext;

	public BasicBizImpl() {
		// The context comes from AppGlobalContext at construction and is never refreshed
		// afterwards.
		mContext = AppGlobalContext.getInstance().get();
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * 获取用户信息
	 * 
	 * @return 当前登录的用户信息
	 */
	public User getUser() {
		return LoginUserUtils.getLoginUser(mContext);
	}

	/**
	 * 获取当前用户的Token值
	 * 
	 * @return Token Map
	 */
	public Map<String, Object> makerTokenMap() {
		// A new map is built on each call, so request builders that add more parameters never
		// share state.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", LoginUserUtils.getToken(mContext));
		return params;
	}
}
