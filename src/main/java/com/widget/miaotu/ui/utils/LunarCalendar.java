package com.widget.miaotu.ui.utils;

import java.util.Calendar;

/**
 * 类描述：日历控件中的一天。按给定时间点建立，给出公历的年月日，以及这一天相对今天的位置；
 * 日历可翻到的最早年份为 1900 年。
 */
public class LunarCalendar {

	private static final int MIN_YEAR = 1900;

	private final Calendar calendar = Calendar.getInstance();

	public LunarCalendar(long timeInMillis) {
		calendar.setTimeInMillis(timeInMillis);
	}

	public static int getMinYear() {
		return MIN_YEAR;
	}

	/**
	 * A field of the date, as Calendar.get gives it (Calendar.MONTH is zero-based).
	 */
	public int getGregorianDate(int field) {
		return calendar.get(field);
	}

	public long getTimeInMillis() {
		return calendar.getTimeInMillis();
	}

	/**
	 * True when the date falls on today, whatever its time of day.
	 */
	public boolean isToday() {
		return dayKey(calendar) == dayKey(Calendar.getInstance());
	}

	/**
	 * True when the date falls on a day after today; a later time today is not the future.
	 */
	public boolean isFuture() {
		return dayKey(calendar) > dayKey(Calendar.getInstance());
	}

	private static int dayKey(Calendar c) {
		return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}
}
