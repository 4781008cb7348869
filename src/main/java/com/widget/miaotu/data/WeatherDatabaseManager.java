package com.widget.miaotu.data;

import android.content.Context;

import com.miaotu.workframe.R;
import com.widget.miaotu.MiaoTuAppcation;
import com.widget.miaotu.ui.utils.ValidateHelper;
import com.widget.miaotu.ui.utils.YLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：天气城市列表。城市名与天气接口所用的城市编号（citykey）一一对应，数据随应用发布
 * （res/raw/weather_cities.txt，每行“城市名,编号”）。
 */
public class WeatherDatabaseManager {

	private static WeatherDatabaseManager manager;

	/** 城市名 -> 城市编号，按文件中的顺序 */
	private final Map<String, String> cityIds = new LinkedHashMap<String, String>();

	private WeatherDatabaseManager(Context context) {
		InputStream in = context.getResources().openRawResource(R.raw.weather_cities);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split(",");
				if (parts.length == 2) {
					cityIds.put(parts[0].trim(), parts[1].trim());
				}
			}
		} catch (IOException e) {
			YLog.E("WeatherDatabaseManager", e.toString());
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the city list once; later calls keep the loaded list.
	 */
	public static synchronized void getInstance(Context context) {
		if (manager == null) {
			manager = new WeatherDatabaseManager(context.getApplicationContext() == null ? context : context.getApplicationContext());
		}
	}

	/**
	 * The loaded list. The weather screens may be opened before the home page has loaded it, so
	 * it is then loaded with the application context.
	 */
	public static WeatherDatabaseManager getManager() {
		if (manager == null) {
			getInstance(MiaoTuAppcation.getInstance());
		}
		return manager;
	}

	/**
	 * The city key of a city name. The name may carry the suffix "市" as located addresses do
	 * ("杭州市" finds 杭州). Null when the city is not in the list.
	 */
	public String getWeatherCityId(String cityName) {
		if (ValidateHelper.isEmptyString(cityName)) {
			return null;
		}
		String name = cityName.trim();
		String id = cityIds.get(name);
		if (id == null && name.length() > 1 && name.endsWith("市")) {
			id = cityIds.get(name.substring(0, name.length() - 1));
		}
		return id;
	}

	/**
	 * The city name of a city key, or "" when the key is not in the list.
	 */
	public String getWeatherCityNameById(String cityId) {
		if (ValidateHelper.isNotEmptyString(cityId)) {
			for (Map.Entry<String, String> entry : cityIds.entrySet()) {
				if (entry.getValue().equals(cityId)) {
					return entry.getKey();
				}
			}
		}
		return "";
	}

	/**
	 * The city names that contain the typed text, in list order; empty for empty text.
	 */
	public List<String> SearchWeatherCityLists(String text) {
		List<String> result = new ArrayList<String>();
		if (ValidateHelper.isEmptyString(text)) {
			return result;
		}
		String key = text.trim();
		for (String name : cityIds.keySet()) {
			if (name.contains(key)) {
				result.add(name);
			}
		}
		return result;
	}
}
