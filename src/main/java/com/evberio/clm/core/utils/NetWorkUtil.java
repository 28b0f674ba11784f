/*
 * Reads the active network from ConnectivityManager and reduces it to the three netType states.
 * The connected, Wi-Fi and mobile checks all go through getActiveNetworkInfo, where a missing
 * service or no connected active network counts as noneNet. It also reports the carrier name from
 * TelephonyManager.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态
 */
public final class NetWorkUtil {

    public enum netType {
        wifi, mobile, noneNet
    }

    private NetWorkUtil() {
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // An active network that is still connecting counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return getAPNType(context) == netType.wifi;
    }

    public static boolean isMobileConnected(Context context) {
        return getAPNType(context) == netType.mobile;
    }

    public static netType getAPNType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return netType.noneNet;
        }
        // Every connected type other than TYPE_WIFI, such as Ethernet or Bluetooth, is reported as
        // mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? netType.wifi : netType.mobile;
    }

    /**
     * 运营商名称，未知时返回""
     */
    public static String getNetworkProviders(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
