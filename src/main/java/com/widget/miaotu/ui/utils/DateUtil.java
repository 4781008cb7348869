package com.widget.miaotu.ui.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类描述：日期转换，服务端时间格式为 yyyy-MM-dd HH:mm:ss。
 */
public class DateUtil {

	private DateUtil() {
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss"; null for null or text in another form.
	 */
	public static Date stringToDate(String time) {
		if (ValidateHelper.isEmptyString(time)) {
			return null;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
