/*
 * Starts the background service that uploads play records, but only when the device reports a
 * connected network. One instance is created eagerly and shared through getInstance, and syncData
 * is the single entry point.
 */
package com.evberio.clm.service.sync;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evberio.clm.service.util.Logger;

/**
 * 数据同步管理器
 */
public class SyncManager {
    private final static String TAG = SyncManager.class.getSimpleName();

    private static SyncManager sInstance = new SyncManager();

    private SyncManager() {

    }

    public static SyncManager getInstance() {
        return sInstance;
    }

    /**
     * 同步操作
     */
    public void syncData(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so that check must come
        // first; with no connection the call only logs.
        if (info != null && info.isConnected()) {
            Logger.e(">>>>SyncManager", "当前网络类型:" + info.getTypeName() + "->开始同步数据");
            startSyncService(context);
        } else {
            Logger.e(">>>>SyncManager", "当前没有网络->不同步数据");
        }
    }

    private void startSyncService(Context context) {
        Intent intent = new Intent(context, SyncPlayRecordsService.class);
        context.startService(intent);
    }

}
