/*
 * Shows a toast through the application context, so no activity is needed; each call makes a new
 * toast.
 */
package com.widget.miaotu.ui.utils;

import android.widget.Toast;

import com.widget.miaotu.MiaoTuAppcation;

/**
 * 类描述：用应用的 Context 显示提示，不依赖当前界面。
 */
public class ToastUtil {

	private ToastUtil() {
	}

	public static void showLongToast(String msg) {
		Toast.makeText(MiaoTuAppcation.getInstance(), msg, Toast.LENGTH_LONG).show();
	}

	public static void showShortToast(String msg) {
		Toast.makeText(MiaoTuAppcation.getInstance(), msg, Toast.LENGTH_SHORT).show();
	}
}
