/*
 * Process-wide holder for one Context. The single instance is created when the class loads, set
 * stores the context, and get returns it, which is null until set is first called.
 */
package com.evberio.clm.core;

import android.content.Context;

/**
 * 全局上下文，应用启动时设置
 */
public final class AppGlobalContext {
    private static final AppGlobalContext sInstance = new AppGlobalContext();
    private Context mContext;

    private AppGlobalContext() {
    }

    public static AppGlobalContext getInstance() {
        return sInstance;
    }

    public void set(Context context) {
        mContext = context;
    }

    public Context get() {
        return mContext;
    }
}
