package com.evberio.clm.service.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open main screens so that logging out or leaving can close them all.
 */
public class ActivityManagerUtils {
    private static final ActivityManagerUtils sInstance = new ActivityManagerUtils();
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    public static ActivityManagerUtils getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(new WeakReference<>(activity));
    }

    /**
     * Finishes every kept activity that is still alive; the process keeps running.
     */
    public void finishAllActivity() {
        for (WeakReference<Activity> reference : mActivities) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }
}
