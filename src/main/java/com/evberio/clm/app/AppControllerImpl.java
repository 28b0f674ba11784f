/*
 * Sets the app up once at launch and winds parts of it down on exit. initialize stores the
 * application context globally, opens the database helper and chooses the server URL. It then
 * builds the single instance with its network monitor, and finally installs request error
 * intercepts and push listeners. getInstance returns null until initialize has run. exitApp only
 * pauses downloads and stops the message service.
 */
package com.evberio.clm.app;

import android.content.Context;

import com.evberio.clm.core.AppGlobalContext;
import com.evberio.clm.core.monitor.NetworkMonitor;
import com.evberio.clm.intercept.AccountKickIntercept;
import com.evberio.clm.intercept.TokenOverIntercept;
import com.evberio.clm.push.PushHelper;
import com.evberio.clm.service.database.QiDaSQLiteOpenHelper;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.ui.setting.SettingServerEnvUtils;
import com.evberio.download.DownloadTaskManager;
import com.evberio.message.service.MessageService;
import com.evberio.networklib.RequestHelper;
import com.evberio.push.PushManager;

/**
 * APP控制器：启动初始化与退出
 */
public class AppControllerImpl {

    /**
     * Set once by initialize and never cleared, so a non-null value also marks setup as done.
     */
    private static AppControllerImpl sInstance;

    private final Context mContext;
    private final NetworkMonitor mNetworkMonitor;

    private AppControllerImpl(Context context) {
        mContext = context;
        mNetworkMonitor = new NetworkMonitor(context);
    }

    /**
     * 启动初始化。Runs before any biz class is touched, because their singletons read the global
     * context and open DAOs when they load. Later calls do nothing.
     */
    public static void initialize(Context context) {
        if (sInstance != null) {
            return;
        }
        // The application context is used for every global below so that no activity passed in
        // stays referenced by long-lived singletons.
        Context appContext = context.getApplicationContext();
        AppGlobalContext.getInstance().set(appContext);
        QiDaSQLiteOpenHelper.initialize(appContext);
        // 服务器地址：上次选择的，否则线上地址
        RequestUrlManager.setUseServerUrl(SettingServerEnvUtils.getLastSelectUrl(appContext, RequestUrlManager.getOnlineUrl()));
        // The instance is created only after the global context, database helper and server URL
        // are in place.
        sInstance = new AppControllerImpl(appContext);

        // The early return above means each intercept is added once; a second initialize would
        // otherwise stack duplicates.
        RequestHelper.getInstance().addErrorIntercept(new AccountKickIntercept(appContext));
        RequestHelper.getInstance().addErrorIntercept(new TokenOverIntercept(appContext));

        // One PushHelper serves as both the register listener and the message listener.
        PushHelper pushHelper = new PushHelper(appContext);
        PushManager pushManager = PushManager.getInstance(appContext);
        pushManager.setPushRegisterListener(pushHelper);
        pushManager.registerPushMessageListener(pushHelper);
    }

    /**
     * Returns null if initialize has not been called yet.
     */
    public static AppControllerImpl getInstance() {
        return sInstance;
    }

    public NetworkMonitor getNetworkMonitor() {
        return mNetworkMonitor;
    }

    /**
     * 退出应用：暂停下载，停止消息服务。The process is left running.
     */
    public void exitApp() {
        // Uses the application context kept at construction, so this works after the calling
        // screen is gone.
        DownloadTaskManager.getInstance(mContext).pauseAllDownload();
        MessageService.stopMessageService(mContext);
    }
}
