/*
 * Keeps the logged-in user in two SharedPreferences stores plus an in-memory User cache. The fixed
 * "loginUser" file holds the id, account, password and logo URL. A per-user file named from the id
 * holds the full User object, extra fields and the last login date. saveLoginUser records the id
 * that the other methods read, so before it runs they fall back to user id 0. getLoginUser reloads
 * the cache from the per-user file on demand, and most getters call it first so the config and
 * cache are set up.
 */
package com.evberio.clm.service.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;
import android.text.TextUtils;
import android.util.Log;

import com.evberio.clm.core.cache.LiteCache;
import com.evberio.clm.core.utils.DateUtil;
import com.evberio.clm.core.utils.PreObjectOperate;
import com.evberio.clm.core.utils.ReflectUtils;
import com.evberio.clm.core.utils.SharePreferencesUtils;
import com.evberio.clm.service.user.entity.User;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * 登录用户信息帮助类
 */
public final class LoginUserUtils {
    public static final String LOGIN_DATE = "login_date";
    private static final String LOGIN_USER = "loginUser";
    private static final String TAG = LoginUserUtils.class.getSimpleName();
    private static final String USER_INFO = "userInfo";
    /**
     * 登录用户基础信息配置
     */
    private static SharedPreferences sLoginUserConfig;
    /**
     * 登录用户信息
     */
    private static User sLoginUserInfo;
    /**
     * Lock for the lazily created config reference and the cached User; initialization and cache
     * replacement happen while holding it.
     */
    private static final Object mSync = new Object();

    /**
     * Saves edits through the support-library helper, which uses the asynchronous apply, so writes
     * may reach disk after the method returns.
     */
    private static SharedPreferencesCompat.EditorCompat sEditorCompat = SharedPreferencesCompat.EditorCompat.getInstance();

    private LoginUserUtils() {

    }

    /**
     * 用户当天是否已经生成过登录日志
     */
    public static boolean isCreateLog(Context context) {
        synchronized (mSync) {
            initLoginUserConfig(context);
        }
        long userId = sLoginUserConfig.getLong("userId", 0);

        SharedPreferences userInfoPreferences = SharePreferencesUtils.getSharedPreferences(context,
                makeLoginInfoName(userId));
        // True only when the stored login_date equals today's date formatted by DateUtil.sdf6; a
        // missing or empty value, or any earlier day, gives false.
        String lastDate = userInfoPreferences.getString(LOGIN_DATE, "");
        if (!TextUtils.isEmpty(lastDate)) {
            if (DateUtil.sdf6.format(new Date()).equals(lastDate)) {//已经存在登录日志
                return true;
            } else {//不存在登录日志
                return false;
            }
        }
        return false;
    }

    /**
     * 生成用户当天的登录日志
     */
    public static void createLoginLog(Context context) {
        synchronized (mSync) {
            initLoginUserConfig(context);
        }
        long userId = sLoginUserConfig.getLong("userId", 0);

        SharedPreferences userInfoPreferences = SharePreferencesUtils.getSharedPreferences(context,
                makeLoginInfoName(userId));
        SharedPreferences.Editor editor = userInfoPreferences.edit();

        // Written in the same sdf6 format that isCreateLog compares against, so the two must keep
        // the same formatter.
        editor.putString(LOGIN_DATE, DateUtil.sdf6.format(new Date()));

        sEditorCompat.apply(editor);
    }

    /**
     * 用户字段更新
     */
    public static void updateUserProperty(Context context, String field,
                                          Object value) {
        synchronized (mSync) {
            initLoginUserConfig(context);
        }

        SharedPreferences.Editor editor;
        SharedPreferences userInfoPreferences;
        long userId = sLoginUserConfig.getLong("userId", 0);

        userInfoPreferences = SharePreferencesUtils.getSharedPreferences(context,
                makeLoginInfoName(userId));
        editor = userInfoPreferences.edit();
        // The value goes to the per-user file first and is then mirrored onto the cached User by
        // reflection, so later getters see it without reloading.
        LiteCache.putPreferencesKeyValue(editor, field, value);
        sEditorCompat.apply(editor);
        // 放置到内存
        synchronized (mSync) {
            ReflectUtils.setFieldValue(sLoginUserInfo, field, value);
        }
    }

    /**
     * 保存登录用户基本信息
     *
     * @param loginUser 登录用户信息
     */
    public static void saveLoginUser(Context context, User loginUser) {
        synchronized (mSync) {
            try {
                initLoginUserConfig(context);
                SharedPreferences.Editor editor = sLoginUserConfig.edit();
                // Only these four fields go to the shared loginUser file; the whole User is
                // written below to the per-user file keyed by its own id.
                editor.putLong("userId", loginUser.getUserId()).putString(
                        "account", loginUser.getAccount()).putString(
                        "password", loginUser.getPassword()).putString(
                        "logoUrl", loginUser.getLogoUrl());
                sLoginUserInfo = loginUser;
                PreObjectOperate.save(context, makeLoginInfoName(loginUser
                        .getUserId()), User.class, loginUser, false);

                // PreObjectOperate.save runs before this apply, so if it throws one of the caught
                // exceptions the loginUser edits are dropped, although the cache already points at
                // the new User.
                sEditorCompat.apply(editor);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.getMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * 保存登录用户附加信息
     *
     * @param loginUserInfo 登录用户附加信息
     */
    public static void saveLoginUserInfo(Context context,
                                         Map<String, Object> loginUserInfo) {
        synchronized (mSync) {
            // Does nothing until a user is cached, because the file name comes from the cached id;
            // a null or empty map is also ignored.
            if (sLoginUserInfo == null || loginUserInfo == null
                    || loginUserInfo.isEmpty()) {
                return;
            }

            SharedPreferences userInfoPreferences = SharePreferencesUtils.getSharedPreferences(
                    context, makeLoginInfoName(sLoginUserInfo.getUserId()));

            SharedPreferences.Editor editor = userInfoPreferences.edit();

            Set<Map.Entry<String, Object>> entrySet = loginUserInfo.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                String field = entry.getKey();
                Object value = entry.getValue();
                // OrgPortraitCategory 不保存
                if ("OrgPortraitCategory".equals(field)) {
                    continue;
                }
                try {
                    ReflectUtils.setFieldValue(sLoginUserInfo, field, value);
                } catch (Exception e) {
                    // 用户实体中没有该字段时忽略
                }
                // Every entry except OrgPortraitCategory is written to the file, whether or not
                // the User class had a matching field.
                LiteCache.putPreferencesKeyValue(editor, field, value);
            }
            sEditorCompat.apply(editor);
        }
    }

    /**
     * 获取登录用户信息
     */
    public static User getLoginUser(Context context) {
        synchronized (mSync) {
            initLoginUserConfig(context);
            // Only the first call after start-up or after clearUserInfo reads the per-user file.
            // With a saved id of 42 it loads from "42_userInfo"; with nothing saved the id
            // defaults to 0 and "0_userInfo" is read.
            if (sLoginUserInfo == null) {
                long userId = sLoginUserConfig.getLong("userId", 0);

                sLoginUserInfo = PreObjectOperate.get(context,
                        makeLoginInfoName(userId), User.class, false);
            }
            return sLoginUserInfo;
        }
    }

    private static String makeLoginInfoName(long userId) {
        return userId + "_" + USER_INFO;
    }

    /**
     * 清除用户信息
     */
    public static void clearUserInfo(Context context) {
        synchronized (mSync) {
            if (sLoginUserInfo != null) {
                SharedPreferences userInfoPreferences = SharePreferencesUtils.getSharedPreferences(
                        context, makeLoginInfoName(sLoginUserInfo.getUserId()));
                String date = userInfoPreferences.getString(LOGIN_DATE, "");
                SharedPreferences.Editor editor = userInfoPreferences.edit();
                sEditorCompat.apply(editor.clear());

                // The login date is read before clear() and put back afterwards, so logging out
                // does not reset isCreateLog for the rest of the day; the loginUser file is left
                // untouched.
                sEditorCompat.apply(editor.putString(LOGIN_DATE, date));
                sLoginUserInfo = null;
            }
        }
    }

    /**
     * 清除密码
     */
    public static void clearPassword() {
        synchronized (mSync) {
            if (sLoginUserInfo != null) {
                // Blanks the password in both the loginUser file and the cached User; with no
                // cached user nothing changes.
                SharedPreferences.Editor editor = sLoginUserConfig.edit();
                editor.putString("password", "");
                sLoginUserInfo.setPassword("");
                sEditorCompat.apply(editor);
            }
        }
    }

    /**
     * 初始化配置
     */
    private static void initLoginUserConfig(Context context) {
        // Opened on first use and reused afterwards.
        if (sLoginUserConfig == null) {
            sLoginUserConfig = getLoginUserConfig(context, LOGIN_USER);
        }
    }

    /**
     * 返回登录用Account(用户名，或手机号，或邮箱)
     */
    public static String getAccount(Context context) {
        // Called for its side effects of setting up the config and cache; the account itself is
        // read from the loginUser file, not from the User object.
        getLoginUser(context);
        return sLoginUserConfig.getString("account", "");
    }

    /**
     * 返回登录用户id
     */
    public static long getLoginUserId(Context context) {
        getLoginUser(context);
        return sLoginUserConfig.getLong("userId", 0);
    }

    /**
     * 返回登录用户令牌值
     */
    public static String getToken(Context context) {
        getLoginUser(context);
        synchronized (mSync) {
            // Read under the lock because clearUserInfo can replace the cache with null from
            // another thread.
            return sLoginUserInfo.getToken();
        }
    }

    /**
     * 返回登录用户所在企业id
     */
    public static long getCmpId(Context context) {
        getLoginUser(context);
        return sLoginUserInfo.getCmpId();
    }

    /**
     * 返回登录用户所在企业名字
     */
    public static String getCmpName(Context context) {
        getLoginUser(context);
        return sLoginUserInfo.getCmpName();
    }

    /**
     * 返回登录用户真实姓名
     */
    public static String getFullName(Context context) {
        getLoginUser(context);
        return sLoginUserInfo.getFullName();
    }

    /**
     * 返回登录用户密码
     */
    public static String getPassword(Context context) {
        getLoginUser(context);
        return sLoginUserConfig.getString("password", "");
    }

    /**
     * 获取登录用户头像路径
     */
    public static String getLogUrl(Context context) {
        synchronized (mSync) {
            initLoginUserConfig(context);
        }
        return sLoginUserConfig.getString("logoUrl", "");
    }

    /**
     * 是否启用访问捕获
     */
    public static boolean getLoginUserAccessCapture(Context context) {
        // Always returns false whatever the context, and the matching setter stores nothing.
        return false;
    }

    /**
     * 保存用户启用访问捕获
     */
    public static void setLoginUserAccessCapture(Context context, boolean accessCapture) {
    }

    /**
     * 用户是否已经登录
     */
    public static boolean isAlreadyLogin(Context context) {
        // Login is judged by a non-empty token on the cached User; TextUtils.isEmpty counts null
        // as empty.
        return !TextUtils.isEmpty(getToken(context));
    }

    /**
     * 返回用户配置信息
     *
     * @param context 上下文
     */
    private static SharedPreferences getLoginUserConfig(Context context,
                                                        String name) {
        return context.getSharedPreferences(name,
                Context.MODE_APPEND);
    }
}
