/*
 * Turns system connectivity broadcasts into calls on registered INetworkChange listeners. The
 * constructor registers a receiver on the application context. On each broadcast, the current type
 * is read from NetWorkUtil.getAPNType, and exactly one of onWifi, onMobile or onNone is called on
 * every listener.
 */
package com.evberio.clm.core.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.evberio.clm.core.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听网络连接变化，通知已注册的回调
 */
public class NetworkMonitor {
    private final List<INetworkChange> mCallbacks = new ArrayList<>();

    public NetworkMonitor(Context context) {
        // The receiver is registered on the application context, so it is not tied to whichever
        // context was passed in.
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyChange(context);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void addNetworkMonitor(INetworkChange callback) {
        // Adding a listener a second time does nothing, so each listener is notified once per
        // change.
        if (!mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeNetworkMonitor(INetworkChange callback) {
        mCallbacks.remove(callback);
    }

    private void notifyChange(Context context) {
        NetWorkUtil.netType type = NetWorkUtil.getAPNType(context);
        // Iterates over a copy, so a listener can add or remove listeners inside its own callback
        // without a ConcurrentModificationException.
        for (INetworkChange callback : new ArrayList<>(mCallbacks)) {
            if (type == NetWorkUtil.netType.wifi) {
                callback.onWifi();
            } else if (type == NetWorkUtil.netType.mobile) {
                callback.onMobile();
            } else {
                callback.onNone();
            }
        }
    }
}
