/*
 * Reports network connectivity by delegating to NetWorkUtil.isNetworkConnected with the given
 * context.
 */
package com.evberio.message.utils;

import android.content.Context;

import com.evberio.clm.core.utils.NetWorkUtil;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtil.isNetworkConnected(context);
    }
}
