/*
 * Receives connection state codes, which MessageClient delivers on the main thread.
 */
package com.evberio.message;

/**
 * 连接状态监听，在主线程回调；状态值见MessageConnectionManager
 */
public interface ConnectionStateListener {

    void onConnectionState(int state);
}
