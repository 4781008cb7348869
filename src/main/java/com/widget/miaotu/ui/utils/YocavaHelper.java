package com.widget.miaotu.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.miaotu.workframe.R;
import com.widget.miaotu.model.Address;
import com.widget.miaotu.ui.control.UserCtl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * 类描述：通用帮助方法：时间格式、分享地址、行业与身份图标、天气图标、地址拼接等。
 * 服务端时间的格式为 yyyy-MM-dd HH:mm:ss。
 */
public class YocavaHelper {

	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE = "yyyy-MM-dd";
	private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	/** 行业，下标为 i_type_id */
	private static final String[] INDUSTRIES = {"综合", "苗木类", "绿化景观", "工程施工", "设计院", "园林建设"};
	private static final int[] INDUSTRY_IMAGES = {0, R.drawable.industry_miaomu, R.drawable.industry_jingguan,
			R.drawable.industry_shigong, R.drawable.industry_shejiyuan, R.drawable.industry_yuanlin};
	/** SystemParams 中记录当天已签到、已取初始化信息的日期 */
	private static final String KEY_SIGN_DATE = "sign_date_";
	private static final String KEY_INIT_INFO_DATE = "init_info_date";
	/** HomeActivity 按类名指定，它与本类不在同一批编译中 */
	private static final String HOME_ACTIVITY = "com.widget.miaotu.ui.activity.HomeActivity";

	private YocavaHelper() {
	}

	// ---------------------------------------------------------------- 时间

	private static Date parse(String time, String pattern) {
		if (ValidateHelper.isEmptyString(time)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(time.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * A server time in another pattern; "" for empty text, the text itself when it isn't a server
	 * time.
	 */
	private static String reformat(String time, String pattern) {
		if (ValidateHelper.isEmptyString(time)) {
			return "";
		}
		Date date = parse(time, DATE_TIME);
		return date == null ? time : format(date, pattern);
	}

	/**
	 * How long ago a post time was: "刚刚" within a minute (or a time ahead of this device),
	 * "N分钟前" within an hour, "N小时前" within a day, then "MM-dd" this year and "yyyy-MM-dd"
	 * before. Text that isn't a server time comes back as it is.
	 */
	public static String stringToDate(String time) {
		Date date = parse(time, DATE_TIME);
		if (date == null) {
			return time == null ? "" : time;
		}
		long diff = System.currentTimeMillis() - date.getTime();
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		if (diff < 24 * 60 * 60 * 1000L) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
			return format(date, "MM-dd");
		}
		return format(date, DATE);
	}

	/** 首页列表的日期：MM-dd */
	public static String stringToHomeDate(String time) {
		return reformat(time, "MM-dd");
	}

	/** 资讯列表的日期：yyyy-MM-dd */
	public static String stringToInfoDate(String time) {
		return reformat(time, DATE);
	}

	/** 月日：M月d日 */
	public static String stringToMD(String time) {
		return reformat(time, "M月d日");
	}

	/** 活动时间：yyyy年MM月dd日 HH:mm */
	public static String stringToString(String time) {
		return reformat(time, "yyyy年MM月dd日 HH:mm");
	}

	/** 年月日：yyyy-MM-dd */
	public static String stringToYMD(String time) {
		return reformat(time, DATE);
	}

	public static Date strFormatDate(String time) {
		return parse(time, DATE_TIME);
	}

	/** 天气预报的日期 yyyy-MM-dd */
	public static Date strFormatWeatherDate(String date) {
		return parse(date, DATE);
	}

	public static String dateToHM(Date date) {
		return format(date, "HH:mm");
	}

	public static String getTodayTimeStr(Date date) {
		return format(date, DATE_TIME);
	}

	/** 今天的日期与星期，如“3月7日 周二” */
	public static String getCurDate() {
		Calendar c = Calendar.getInstance();
		return format(c.getTime(), "M月d日") + " " + getWeekDay(c.get(Calendar.DAY_OF_WEEK));
	}

	/** Calendar.DAY_OF_WEEK（周日为 1）对应的“周X”；其他值为 "" */
	public static String getWeekDay(int dayOfWeek) {
		return dayOfWeek >= Calendar.SUNDAY && dayOfWeek <= Calendar.SATURDAY ? WEEK_DAYS[dayOfWeek - 1] : "";
	}

	/** 今天之后第 days 天的日期 yyyy-MM-dd（0 为今天） */
	public static String getDateAddDay(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		return format(c.getTime(), DATE);
	}

	/**
	 * The time of day (HH:mm) minutes after a server time; "" when the time isn't one.
	 */
	public static String getDateAddMinute(String time, int minutes) {
		Date date = parse(time, DATE_TIME);
		if (date == null) {
			return "";
		}
		return format(new Date(date.getTime() + minutes * 60 * 1000L), "HH:mm");
	}

	/** 日期 yyyy-MM-dd 是否是今天 */
	public static boolean calculateDayStatus(String day) {
		return getDateAddDay(0).equals(day == null ? null : day.trim());
	}

	/**
	 * True when the current time (the server's, as the reply carries it) is past the expiry time;
	 * false when either can't be read.
	 */
	public static boolean actSignIsPast(String expireTime, String curTime) {
		Date expire = parse(expireTime, DATE_TIME);
		Date cur = parse(curTime, DATE_TIME);
		return expire != null && cur != null && cur.after(expire);
	}

	/**
	 * Milliseconds from the server time sysTime to buyTime (HH:mm:ss) on the same day; negative
	 * once that time has passed, 0 when either can't be read.
	 */
	public static long calCreditData(String sysTime, String buyTime) {
		Date sys = parse(sysTime, DATE_TIME);
		if (sys == null || ValidateHelper.isEmptyString(buyTime)) {
			return 0;
		}
		Date buy = parse(format(sys, DATE) + " " + buyTime.trim(), DATE_TIME);
		return buy == null ? 0 : buy.getTime() - sys.getTime();
	}

	/** 时间点的毫秒数；无法解析时为 0 */
	public static long getDateTimeMillis(String time) {
		Date date = parse(time, DATE_TIME);
		return date == null ? 0 : date.getTime();
	}

	/**
	 * The time left before an end time, measured on the server's clock. endMillis is the end
	 * time's milliseconds as a countdown started from it reports them (it drops by one second a
	 * second) and curTime the server time when the countdown started, so their difference is what
	 * is left now: "X天X时X分X秒", or "已结束" once nothing is left. "" when curTime can't be read.
	 */
	public static String getStandardDate(long endMillis, String curTime) {
		Date cur = parse(curTime, DATE_TIME);
		if (cur == null) {
			return "";
		}
		long left = (endMillis - cur.getTime()) / 1000;
		if (left <= 0) {
			return "已结束";
		}
		long days = left / 86400;
		long hours = left % 86400 / 3600;
		long minutes = left % 3600 / 60;
		long seconds = left % 60;
		return days + "天" + hours + "时" + minutes + "分" + seconds + "秒";
	}

	/** 白天（6 点到 18 点）为 true，显示白天的天气 */
	public static boolean isSunset(long timeMillis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timeMillis);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		return hour >= 6 && hour < 18;
	}

	/**
	 * True the first time it is asked on a day for the logged-in user, so the daily sign-in is
	 * sent once a day. The day is kept in SystemParams per user.
	 */
	public static boolean isFisrtLogin(Date date) {
		return firstTimeToday(KEY_SIGN_DATE + UserCtl.getInstance().getUserId(), date);
	}

	/** 当天第一次取初始化信息时为 true */
	public static boolean isLoginOneDate() {
		return firstTimeToday(KEY_INIT_INFO_DATE, new Date());
	}

	private static boolean firstTimeToday(String key, Date date) {
		String today = format(date, DATE);
		if (today.equals(SystemParams.getInstance().getString(key))) {
			return false;
		}
		SystemParams.getInstance().setString(key, today);
		return true;
	}

	// ---------------------------------------------------------------- 分享地址

	/**
	 * Adds the app_key of this build to a share URL, with the same keys BaseCtl sends as a header
	 * (com.widget.zhongmiaohui 1001, com.widget.yiliang 1002); other builds have none and the URL
	 * stays as it is.
	 */
	public static String addAppkeyUrl(Context context, String url) {
		if (url == null) {
			return null;
		}
		String packageName = context.getPackageName();
		String appKey = null;
		if ("com.widget.yiliang".equals(packageName)) {
			appKey = "1002";
		} else if ("com.widget.zhongmiaohui".equals(packageName)) {
			appKey = "1001";
		}
		return appKey == null ? url : url + (url.contains("?") ? "&" : "?") + "app_key=" + appKey;
	}

	/**
	 * The app's share URL carrying the sharing user's id, as the invite links do, and the app_key.
	 */
	public static String setShareUrl(Context context, String url) {
		if (url == null) {
			return null;
		}
		String shareUrl = url;
		if (UserCtl.getInstance().isLogin()) {
			shareUrl = url + (url.contains("?") ? "&" : "?") + "id=" + UserCtl.getInstance().getUserId();
		}
		return addAppkeyUrl(context, shareUrl);
	}

	// ---------------------------------------------------------------- 行业、身份、天气

	/** 行业名称；未知的行业为 "" */
	public static String getIndustry(int typeId) {
		return typeId >= 0 && typeId < INDUSTRIES.length ? INDUSTRIES[typeId] : "";
	}

	/** 行业名称；未知的行业为“其他” */
	public static String getDefaultIndustry(int typeId) {
		String industry = getIndustry(typeId);
		return industry.length() == 0 ? "其他" : industry;
	}

	/** 行业图标；综合与未知的行业为 0（没有图标） */
	public static int getIndustryImage(int typeId) {
		return typeId > 0 && typeId < INDUSTRY_IMAGES.length ? INDUSTRY_IMAGES[typeId] : 0;
	}

	/**
	 * The badge of an identity key: 4 站长, 5 合作伙伴, 6 金牌, 7 命题人; 0 (no badge) for the others.
	 */
	public static int getPersonCard(int identityKey) {
		switch (identityKey) {
			case 4:
				return R.drawable.card_station;
			case 5:
				return R.drawable.card_partner;
			case 6:
				return R.drawable.card_gold;
			case 7:
				return R.drawable.card_member;
			default:
				return 0;
		}
	}

	/**
	 * The icon of a weather text (晴, 多云, 阴, 雨, 雪, 雾/霾...), by day (0) or night (1). The panel
	 * (0 home, 1 detail, 2 past day) shows the same icons.
	 */
	public static int getHomeWeatherImage(int dayOrNight, int panel, String weather) {
		boolean night = dayOrNight == 1;
		String w = weather == null ? "" : weather;
		if (w.contains("雪")) {
			return R.drawable.weather_icon_snow;
		}
		if (w.contains("雨")) {
			return R.drawable.weather_icon_rain;
		}
		if (w.contains("雾") || w.contains("霾") || w.contains("沙") || w.contains("尘")) {
			return R.drawable.weather_icon_fog;
		}
		if (w.contains("阴")) {
			return R.drawable.weather_icon_overcast;
		}
		if (w.contains("云")) {
			return night ? R.drawable.weather_icon_cloudy_night : R.drawable.weather_icon_cloudy_day;
		}
		return night ? R.drawable.weather_icon_sunny_night : R.drawable.weather_icon_sunny_day;
	}

	// ---------------------------------------------------------------- 其他

	/** 地址：省市区街道依次拼接，空的部分跳过；address 为 null 时为 "" */
	public static String getAddressDetails(Address address) {
		if (address == null) {
			return "";
		}
		return join(address.getProvince(), address.getCity(), address.getArea(), address.getStreet()).toString();
	}

	/** 企业地址：企业的省市区街道依次拼接；address 为 null 时为 null */
	public static StringBuffer getCompanyAddressDetails(Address address) {
		if (address == null) {
			return null;
		}
		return join(address.getCompany_province(), address.getCompany_city(), address.getCompany_area(), address.getCompany_street());
	}

	/**
	 * A city equal to its province (北京, 上海...) is written once.
	 */
	private static StringBuffer join(String province, String city, String area, String street) {
		StringBuffer sb = new StringBuffer();
		if (ValidateHelper.isNotEmptyString(province)) {
			sb.append(province);
		}
		if (ValidateHelper.isNotEmptyString(city) && !city.equals(province)) {
			sb.append(city);
		}
		if (ValidateHelper.isNotEmptyString(area)) {
			sb.append(area);
		}
		if (ValidateHelper.isNotEmptyString(street)) {
			sb.append(street);
		}
		return sb;
	}

	/**
	 * Points the intent at the home screen, bringing an open one to the front (it gets the
	 * intent's extras through onNewIntent). From outside an activity it starts a new task.
	 */
	public static void intentHome(Context context, Intent intent) {
		intent.setClassName(context, HOME_ACTIVITY);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	}

	/** 由列表项的高度之和设置 ListView 的高度，使它在 ScrollView 中完整显示 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
		listView.setLayoutParams(params);
	}

	/** assets 中文本文件的内容；读不到时为 "" */
	public static String getFromAssets(Context context, String fileName) {
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			YLog.E("getFromAssets", fileName + " " + e);
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** length 位随机数字 */
	public static String getRandom(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** 一位小数，如 64.0 */
	public static String gen3Score(float score) {
		return new DecimalFormat("0.0").format(score);
	}

	/** UTF-8 文本的 MD5，32 位小写十六进制 */
	public static String strToMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
