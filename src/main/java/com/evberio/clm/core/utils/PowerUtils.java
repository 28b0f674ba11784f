/*
 * Keeps the screen bright with one lazily created wake lock that this instance's acquire and
 * release calls share.
 */
package com.evberio.clm.core.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * 屏幕常亮
 */
public class PowerUtils {
    private final PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    public PowerUtils(Context context) {
        mPowerManager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public void acquire(String tag) {
        if (mWakeLock == null) {
            // ON_AFTER_RELEASE resets the user-activity timer when the lock is released, so the
            // screen stays on a little longer.
            mWakeLock = mPowerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, tag);
            // The lock is not reference counted, so several acquire calls need only one release.
            mWakeLock.setReferenceCounted(false);
        }
        mWakeLock.acquire();
    }

    public void release() {
        // The isHeld check lets release be called when the lock was never acquired or has already
        // been released.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }
}
