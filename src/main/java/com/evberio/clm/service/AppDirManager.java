/*
 * Builds File paths under external storage for the app root and its fixed subfolders for live,
 * course downloads, crash logs and upgrades, without creating any directory. Each getter goes
 * through getRootDir, which reads the mutable static sRootDirName on every call, so after
 * setRootDir all later paths use the new root.
 */
package com.evberio.clm.service;

import android.os.Environment;

import com.evberio.clm.core.utils.LogUtil;

import java.io.File;

/**
 * 系统路径管理
 * 
 */
public class AppDirManager {
	private static final String TAG = "AppDirManager";

	/** 项目根路径 **/
	public static String sRootDirName = "qida" + File.separator
			+ "clm";
	/** 直播文件目录文件名 **/
	public static final String LIVE_DIR_NAME = "live";
	/** 课程下载目录文件名 **/
	public static final String COURSE_DOWNLOAD_DIR_NAME = "downloadCourse";
	/** 崩溃文件目录文件名 **/
	public static final String CRASH_DIR_NAME = "crash";
	/** App更新目录文件名 **/
	public static final String APP_UPGRADE_DIR_NAME = "upgrade";

	/**
	 * 设置/修改 项目根路径
	 * 
	 * @param rootDirName
	 */
	public static void setRootDir(String rootDirName) {
		// Only paths built after this call change; File objects already handed out keep the old
		// root.
		sRootDirName = rootDirName;
		LogUtil.i(TAG, "config root dir: " + rootDirName);
	}

	/** 获取项目根路径 **/
	public static File getRootDir() {
		return getDir(sRootDirName);
	}

	/**
	 * 根据传入的路径,获取外部存储下的目录(不创建)
	 * 
	 * @param type 相对外部存储的路径
	 * @return 文件夹
	 */
	public static File getDir(String type) {
		// The path is relative to the external storage root; for example, type "a/b" gives
		// <external>/a/b, which may not exist yet.
		return new File(Environment.getExternalStorageDirectory(), type);
	}

	/** 课程下载目录 **/
	public static File getCourseDownloadDir() {
		return new File(getRootDir(), COURSE_DOWNLOAD_DIR_NAME);
	}

	/** 崩溃日志目录 **/
	public static File getCrashDir() {
		return new File(getRootDir(), CRASH_DIR_NAME);
	}

	/** 获取App更新根目录 **/
	public static File getAppUpgradeDir() {
		return new File(getRootDir(), APP_UPGRADE_DIR_NAME);
	}

	/** 直播目录 **/
	public static File getLiveDir() {
		return new File(getRootDir(), LIVE_DIR_NAME);
	}
}
