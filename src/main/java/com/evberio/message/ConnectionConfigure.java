/*
 * Supplies XMPP connection settings. Host and service name both come from the host part of the
 * current server address, on port 5222.
 */
package com.evberio.message;

import android.net.Uri;

import com.evberio.clm.service.protocol.RequestUrlManager;

/**
 * XMPP连接配置：服务器为当前服务地址的主机，端口5222
 */
public class ConnectionConfigure {

    /**
     * Read once, when the object is built. MessageClient keeps its first instance, so the host
     * stays fixed after first use.
     */
    private final String host = Uri.parse(RequestUrlManager.getUseServerUrl()).getHost();

    public String getHost() {
        return host;
    }

    public int getPort() {
        return 5222;
    }

    public String getServiceName() {
        return host;
    }

    public String getResourceName() {
        return "android";
    }
}
