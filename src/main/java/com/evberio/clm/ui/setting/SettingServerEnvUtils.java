/*
 * Stores and reads one server URL string in the "serverUrl" preferences file under the key "url",
 * so a value saved by saveSelectUrl is what getLastSelectUrl later returns.
 */
package com.evberio.clm.ui.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.evberio.clm.core.utils.SharePreferencesUtils;

/**
 * 切换服务器
 */
public class SettingServerEnvUtils {
    public static void switchServerEnvironment(final Context context){
    }

    private static void saveSelectUrl(final Context context,final String key){
    	
        SharedPreferences sharedPreferences = SharePreferencesUtils.getSharedPreferences(context, "serverUrl");
        SharePreferencesUtils.apply(sharedPreferences.edit().putString("url",key));
    }


    /**
     * Returns defaultSelect whenever no "url" entry has been saved yet.
     */
    public static String getLastSelectUrl(final Context context, String defaultSelect){

        SharedPreferences sharedPreferences = SharePreferencesUtils.getSharedPreferences(context, "serverUrl");
        String value = sharedPreferences.getString("url", defaultSelect);
        return value;
    }
}
