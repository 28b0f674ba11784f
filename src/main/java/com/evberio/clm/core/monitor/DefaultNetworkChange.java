/*
 * Do-nothing INetworkChange, so a subclass overrides only the network states it handles.
 */
package com.evberio.clm.core.monitor;

/**
 * 网络变化回调的空实现，子类按需覆写
 */
public class DefaultNetworkChange implements INetworkChange {
    @Override
    public void onWifi() {
    }

    @Override
    public void onMobile() {
    }

    @Override
    public void onNone() {
    }
}
