package com.widget.miaotu.ui.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 类描述：网络状态。
 */
public class NetUtils {

	private NetUtils() {
	}

	/**
	 * True when a network is connected now (not merely available).
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			return info != null && info.isConnected();
		}
		return false;
	}
}
