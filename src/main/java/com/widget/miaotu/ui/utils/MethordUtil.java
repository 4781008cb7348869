package com.widget.miaotu.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 类描述：常用方法：网络判断、尺寸换算、输入格式校验等。
 */
public class MethordUtil {

	/**
	 * 运行环境：本机（miaotu.server 指向本机）、测试（miaotu.server 指向其他服务器）、正式（未设置 miaotu.server）。
	 */
	public enum EnvironmentEnum {
		Native_Environment, Test_Environment, Product_Environment
	}

	/** 只含汉字 */
	private static final Pattern CHINESE = Pattern.compile("^[\\u4e00-\\u9fa5]+$");
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	/** 可带 http(s):// 的域名，后面可跟端口和路径 */
	private static final Pattern WEBSITE = Pattern.compile("^(https?://)?([A-Za-z0-9-]+\\.)+[A-Za-z]{2,}(:\\d+)?(/\\S*)?$", Pattern.CASE_INSENSITIVE);
	private static final Pattern LOOPBACK = Pattern.compile("^[a-z]+://(localhost|127(\\.\\d+){3}|\\[::1\\])(:\\d+)?(/.*)?$");

	private MethordUtil() {
	}

	public static EnvironmentEnum checkEnvironment() {
		String server = System.getProperty("miaotu.server");
		if (server == null) {
			return EnvironmentEnum.Product_Environment;
		}
		return LOOPBACK.matcher(server).matches() ? EnvironmentEnum.Native_Environment : EnvironmentEnum.Test_Environment;
	}

	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	/**
	 * True when the text is made of Chinese characters only; empty text or any letter, digit or
	 * sign gives false.
	 */
	public static boolean checkNameChese(String name) {
		return name != null && CHINESE.matcher(name).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email.trim()).matches();
	}

	public static boolean isWebsite(String website) {
		return website != null && WEBSITE.matcher(website.trim()).matches();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dp2px(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	public static int getScreenWidthPixels(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static void hideSoftKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Joins the entries with "#", the separator the search screens split stored history on.
	 */
	public static String ListToString(List<String> list) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					sb.append("#");
				}
				sb.append(list.get(i));
			}
		}
		return sb.toString();
	}

	/**
	 * Sizes a picture grid by its picture count: one picture shows large in one column, two or
	 * four in two columns, any other count in three. The grid gets the column count, and the square
	 * cell size comes back as the layout of each picture.
	 */
	public static RelativeLayout.LayoutParams getParam(Activity activity, GridView gridView, int count) {
		int columns = count == 1 ? 1 : (count == 2 || count == 4 ? 2 : 3);
		int spacing = dp2px(activity, 5);
		int width = getScreenWidthPixels(activity) - dp2px(activity, 30);
		int side = columns == 1 ? width * 2 / 3 : (width - spacing * (columns - 1)) / columns;
		gridView.setNumColumns(columns);
		gridView.setHorizontalSpacing(spacing);
		gridView.setVerticalSpacing(spacing);
		return new RelativeLayout.LayoutParams(side, side);
	}
}
