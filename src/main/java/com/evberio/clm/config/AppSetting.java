package com.evberio.clm.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's app settings, kept in one preferences file: last version started (0 before the
 * first start, so the guide shows), push on/off, play and download on mobile data.
 */
public class AppSetting {
    private static final String FILE_NAME = "app_setting";
    private static final String KEY_APP_VERSION_CODE = "app_version_code";
    private static final String KEY_RECEIVE_PUSH = "receive_push";
    private static final String KEY_WIFI_3G = "wifi_3g";

    private static AppSetting sInstance;
    private SharedPreferences mPreferences;

    private AppSetting(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppSetting getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppSetting(context);
        }
        return sInstance;
    }

    public int getAppVersionCode() {
        return mPreferences.getInt(KEY_APP_VERSION_CODE, 0);
    }

    public void setAppVersionCode(int versionCode) {
        mPreferences.edit().putInt(KEY_APP_VERSION_CODE, versionCode).apply();
    }

    public boolean isReceivePush() {
        return mPreferences.getBoolean(KEY_RECEIVE_PUSH, true);
    }

    public void setReceivePush(boolean receivePush) {
        mPreferences.edit().putBoolean(KEY_RECEIVE_PUSH, receivePush).apply();
    }

    /**
     * True when video may play and download on mobile data.
     */
    public boolean getWifi3gValue() {
        return mPreferences.getBoolean(KEY_WIFI_3G, false);
    }

    public void setWifi3gValue(boolean value) {
        mPreferences.edit().putBoolean(KEY_WIFI_3G, value).apply();
    }
}
