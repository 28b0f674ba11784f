package com.evberio.clm.ui.course;

import android.os.SystemClock;

/**
 * Measures study time: the whole seconds between startCountTime and stopCountTime.
 */
public class PlayCountTimeThread {

    private long mStartTime = -1;

    public PlayCountTimeThread() {
    }

    public void startCountTime() {
        mStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * @return the seconds since startCountTime, or 0 if it was never called
     */
    public int stopCountTime() {
        if (mStartTime < 0) {
            return 0;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
        mStartTime = -1;
        return seconds;
    }
}
