/*
 * Keeps one static Context set by init, using the application Context when there is one, else the
 * given one.
 */
package com.widget.miaotu.ui.utils;

import android.content.Context;

/**
 * 类描述：应用配置的入口，MiaoTuAppcation.onCreate 最先调用 init，保存应用的 Context 供配置读取使用。
 */
public class ConfigHelper {
	private static Context appContext;

	private ConfigHelper() {
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
	}
}
