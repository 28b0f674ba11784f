/*
 * Listener with one method per network state: Wi-Fi, mobile or none.
 */
package com.evberio.clm.core.monitor;

/**
 * 网络变化回调
 */
public interface INetworkChange {
    void onWifi();

    void onMobile();

    void onNone();
}
