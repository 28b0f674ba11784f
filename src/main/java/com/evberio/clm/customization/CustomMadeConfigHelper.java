/*
 * Reads per-customer switches and names from custom.properties in the app assets. The file is
 * loaded lazily into one shared static Properties object on the first accessor call. Each accessor
 * reloads nothing after that; it just looks up its key. A boolean accessor gives true only when
 * its value is the text true, ignoring case. A String accessor returns null when its key is
 * missing.
 */
package com.evberio.clm.customization;

import android.content.Context;

import java.io.IOException;
import java.util.Properties;

/**
 * 客户定制工具类
 *
 */
public class CustomMadeConfigHelper {
    /**
     * volatile makes the object assigned under the class lock visible to later callers on any
     * thread.
     */
    private static volatile Properties mCustomMadeConfig = null;

    private CustomMadeConfigHelper() {

    }

    /**
     * 加载config配置文件
     *
     * @param context
     */
    private static synchronized void loadConfigProperties(Context context) {
        try {
            if (mCustomMadeConfig == null) {
                // Assigned before load, so if opening or reading the file throws IOException, an
                // empty Properties stays in place. The null check then blocks any retry, and every
                // lookup returns null.
                mCustomMadeConfig = new Properties();
                mCustomMadeConfig.load(context.getAssets().open("custom.properties"));
            }
        } catch (IOException e) {
        }
    }

    /**
     * 是否支持检测版本更新
     *
     * @return
     */
    public static boolean isSupportCheckApkUpdate(Context context) {
        loadConfigProperties(context);
        // parseBoolean maps true and TRUE to true, and maps yes, 1 or a missing key (null) to
        // false.
        return Boolean.parseBoolean(mCustomMadeConfig.getProperty("checkSoftUpdate"));
    }

    /**
     * 登录界面是否加载logo
     *
     * @param context
     * @return
     */
    public static boolean isSupportLoginUiLoadLogo(Context context) {
        loadConfigProperties(context);
        return Boolean.parseBoolean(mCustomMadeConfig.getProperty("loadLoginLogo"));
    }

    /**
     * 获取公司简称
     *
     * @return
     */
    public static String getCompanyShortName(Context context) {
        loadConfigProperties(context);
        // Returns null when the key is absent or the file failed to load.
        return mCustomMadeConfig.getProperty("companyShortName");
    }

    /**
     * 是否支持账号定制
     *
     * @param context
     * @return
     */
    public static boolean isSupportAccountCustomized(Context context) {
        loadConfigProperties(context);
        return Boolean.parseBoolean(mCustomMadeConfig.getProperty("accountCustomized"));
    }

    /**
     * 是否支持崩溃日志上传
     * @param context
     * @return
     */
    public static boolean isSupportCrashUpload(Context context) {
        loadConfigProperties(context);
        return Boolean.parseBoolean(mCustomMadeConfig.getProperty("crashUpload"));
    }


    /**
     * 获取应用存储根目录名称
     *
     * @param context
     * @return
     */
    public static String getApplicationDirName(Context context) {
        loadConfigProperties(context);
        // Returns null when dirName is missing, so callers building paths must handle that.
        return mCustomMadeConfig.getProperty("dirName");
    }

}
