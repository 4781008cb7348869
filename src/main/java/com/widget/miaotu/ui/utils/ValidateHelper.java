/*
 * Null-safe checks for blank strings, empty collections and maps, and mainland mobile numbers;
 * each empty check counts null as empty.
 */
package com.widget.miaotu.ui.utils;

import java.util.Collection;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 类描述：输入与数据的非空、格式校验。
 */
public class ValidateHelper {

	/**
	 * 大陆手机号：1 开头，第二位 3-9，共 11 位数字。
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private ValidateHelper() {
	}

	public static boolean isEmptyString(String str) {
		// trim makes text of spaces only, such as "  ", count as empty.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotEmptyString(String str) {
		return !isEmptyString(str);
	}

	public static boolean isEmptyCollection(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNotEmptyCollection(Collection<?> collection) {
		return !isEmptyCollection(collection);
	}

	public static boolean isNotEmptyMap(Map<?, ?> map) {
		return map != null && !map.isEmpty();
	}

	public static boolean isMobileNO(String mobile) {
		// No trim here, so " 13812345678" fails, while isEmptyString ignores spaces.
		return mobile != null && MOBILE.matcher(mobile).matches();
	}
}
