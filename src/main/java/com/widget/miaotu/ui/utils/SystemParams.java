/*
 * Keeps key-value settings in one private preferences file behind a single shared instance. Every
 * getter and setter reads the static field that init sets, so a call made before init throws
 * NullPointerException.
 */
package com.widget.miaotu.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类源:SystemParams 类描述：保存与登录用户无关的系统配置（登录平台、首次打开、初始化数据等），退出登录时不清除。
 * init(Context) must run before getInstance() is used, as with UserParams.
 */
public class SystemParams {
	/**
	 * Static, so every use of the instance reads the file opened by the latest init call.
	 */
	private static SharedPreferences sysSharedPrerers = null;
	private static final SystemParams instance = new SystemParams();

	private SystemParams() {
	}

	public static void init(Context context) {
		sysSharedPrerers = context.getSharedPreferences("SystemParamters", Context.MODE_PRIVATE);
	}

	public static SystemParams getInstance() {
		return instance;
	}

	public String getString(String key) {
		return sysSharedPrerers.getString(key, null);
	}

	public String getString(String key, String defaultValue) {
		return sysSharedPrerers.getString(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return sysSharedPrerers.getBoolean(key, defaultValue);
	}

	public void setString(String key, String value) {
		// commit writes at once and waits for the disk, so a call on the main thread blocks until
		// the write ends.
		sysSharedPrerers.edit().putString(key, value).commit();
	}

	public void setBoolean(String key, boolean value) {
		sysSharedPrerers.edit().putBoolean(key, value).commit();
	}
}
