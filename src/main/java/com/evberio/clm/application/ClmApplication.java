/*
 * Host Application that builds a QidaApplication in attachBaseContext and forwards the
 * base-context and onCreate callbacks to it. Android calls attachBaseContext before onCreate, so
 * mApplicationLike is always set when onCreate uses it.
 */
package com.evberio.clm.application;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

/**
 * 宿主 Application：创建 QidaApplication 并转交生命周期
 */
public class ClmApplication extends Application {

    private QidaApplication mApplicationLike;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mApplicationLike = new QidaApplication(this, 0, false, SystemClock.elapsedRealtime(),
                System.currentTimeMillis(), null);
        mApplicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplicationLike.onCreate();
    }
}
