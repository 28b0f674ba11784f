/*
 * Static login helpers that share state across calls. loginJudge records the target activity, data
 * and context, then either opens the target when the stored "isLogin" preference is true or opens
 * LoginActivity. clearData logs out, cancels requests, stops downloads and push, and resets that
 * state and the preferences. exitLogin and startLogin reopen LoginActivity as a fresh task.
 */
package com.evberio.clm.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.lzy.okgo.OkGo;
import com.evberio.clm.application.QidaApplication;
import com.evberio.clm.core.utils.ThreadUtils;
import com.evberio.clm.service.user.LoginUserUtils;
import com.evberio.clm.service.user.biz.UserBizImpl;
import com.evberio.clm.service.util.CacheUtils;
import com.evberio.clm.service.util.SharedPreferencesUtils;
import com.evberio.clm.ui.login.activity.LoginActivity;
import com.evberio.download.DownloadTaskManager;
import com.evberio.push.PushManager;
import com.evberio.util.PrefeUtil;

import java.io.Serializable;

public final class LoginUtils {
    /**
     * DATA is the intent extra key under which loginJudge passes objectsData to the target
     * activity.
     */
    public static String DATA = "1001";
    public static String TYPE = "1002";
    /**
     * Overwritten on every loginJudge call; clearData resets objectActivity, objectData and
     * isLogin but leaves context in place.
     */
    public static Class<?> objectActivity;
    public static Object objectData;
    public static boolean isLogin = false;
    public static Context context;

    /**
     * 退出再登录
     */
    public static void exitLogin(final Context context) {
        // The activity start runs on ThreadUtils' slave thread, not the calling thread.
        ThreadUtils.executeSlaveThread(new Runnable() {

            @Override
            public void run() {
                startNewLoginActivity(context);
            }
        });
    }

    private static void startNewLoginActivity(final Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK allows starting from a non-activity context; CLEAR_TASK drops the existing back
        // stack so LoginActivity becomes the task root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 登陆跳转
     *
     * @param objects 登陆成功后跳转到 目标Activity
     */
    public static void loginJudge(Context context, Class<?> objects,
                                  Object objectsData) {

        objectActivity = objects;
        LoginUtils.context = context;
        objectData = objectsData;


        // The stored preference, not the static field, decides the branch; the field is then
        // refreshed from it.
        isLogin = LoginUtils.isLogin(context);
        if (isLogin && objects != null) {
            // 判断当前是否已经登陆，已经登陆则直接跳转目标页
            Intent intent = new Intent(context, objects);

            if (objectsData != null) {
                // Serializable is tested first, so an object implementing both interfaces is sent
                // as Serializable; anything else is sent as its String.valueOf text.
                if (objectsData instanceof Serializable) {
                    intent.putExtra(DATA, (Serializable) objectsData);
                } else if (objectsData instanceof Parcelable) {
                    intent.putExtra(DATA, (Parcelable) objectsData);
                } else {
                    intent.putExtra(DATA, String.valueOf(objectsData));
                }
            }

            context.startActivity(intent);
            isLogin = true;
        } else if (isLogin && objects == null) {
            isLogin = true;
        } else {
            // 跳转登陆页面登陆
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            isLogin = false;

        }

    }

    public static boolean isLogin(Context context) {
        // Missing key counts as logged out because the default is false.
        boolean isLoginflag = (boolean) SharedPreferencesUtils.get(context, "isLogin", false);
        return isLoginflag;
    }

    public static void clearData(Context context, boolean isTokenOver) {
        // isTokenOver true means the session already ended on the server side, so the logout API
        // call is skipped.
        if (!isTokenOver) {
            // 用户未被挤下线时调用API登出
            UserBizImpl.getInstance().logout(null);
        }

        Context appContext = context.getApplicationContext();
        //取消掉所有网络请求
        OkGo.getInstance().cancelAll();
        // 清除用户认证信息
        PrefeUtil.clearUserAuthInfo();
        // 停止所有课程下载
        DownloadTaskManager.getInstance(appContext).pauseAllDownload();
        // 清除用户信息
        LoginUserUtils.clearUserInfo(appContext);
        // 关闭推送
        PushManager.getInstance(appContext).stopPush();

        objectActivity = null;
        objectData = null;
        isLogin = false;

        // Removes the company id, login flag and token preferences; after this, isLogin and
        // startLogin report logged out.
        SharedPreferencesUtils.remove(QidaApplication.getInstance(), "company_id");
        SharedPreferencesUtils.remove(QidaApplication.getInstance(), "isLogin");
        SharedPreferencesUtils.remove(QidaApplication.getInstance(), "token");
        CacheUtils.deleteUserInfo(context);
    }

    public static boolean startLogin(Context context) {
        // Returns the value read before any navigation, so true means already logged in and no
        // activity was started.
        boolean isLoginFlag = (boolean) SharedPreferencesUtils.get(context, "isLogin", false);
        if (!isLoginFlag) {
            startNewLoginActivity(context);
            isLogin = false;
        }
        return isLoginFlag;
    }
}
