/*
 * Wraps the app's Application under Tencent Tinker's DefaultApplicationLike and runs process-wide
 * setup. onBaseContextAttached installs MultiDex. onCreate stores the application context in a
 * static field, then starts AppControllerImpl and Bugly in that order. The static getInstance
 * accessor gives other code that context without a reference to this object.
 */
package com.evberio.clm.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.evberio.clm.app.AppControllerImpl;
import com.tencent.bugly.Bugly;
import com.tencent.tinker.entry.DefaultApplicationLike;

/**
 * APP入口
 *
 */
public class QidaApplication extends DefaultApplicationLike {

    /**
     * Set only in onCreate, so getInstance returns null if it is called before onCreate has run.
     */
    private static Context context;

    public QidaApplication(Application application, int tinkerFlags,
                           boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                           long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime,
                tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before the other init steps, so getInstance returns the application context,
        // not null, from this point on.
        context = getApplication().getApplicationContext();
        AppControllerImpl.initialize(context);
        initBugly();
    }

    public static Context getInstance() {
        return context;
    }

    /**
     * Starts Bugly with the hosting Application and with debug mode off, since the third argument
     * is false.
     */
    private void initBugly() {
        // Bugly SDK初始化
        // 参数1：上下文对象
        // 参数2：APPID
        // 参数3：是否开启调试模式
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // you must install multiDex whatever tinker is installed!
        MultiDex.install(base);
    }

    /**
     * Forwards the callback to the hosting Application, because this class is not itself an
     * Application.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callback) {
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

}
