package com.widget.miaotu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.widget.miaotu.model.ActivityListModel;
import com.widget.miaotu.ui.utils.JSONHelper;

/**
 * 类描述：启动页广告的本地缓存。启动时先显示上次保存的广告，网络返回新的广告后再保存，供下次启动使用。
 */
public class WelComeShareUtils {

	private static final String FILE_NAME = "welcome_ad";
	private static final String KEY_AD_MODEL = "ad_model";
	private static final String KEY_START_IMAGE = "start_image";

	private SharedPreferences preferences;

	public WelComeShareUtils(Context context) {
		preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Stores the ad as JSON, and its picture as the start image. A null model stores nothing.
	 */
	public void saveAdModel(ActivityListModel model) {
		if (model == null) {
			return;
		}
		preferences.edit()
				.putString(KEY_AD_MODEL, JSONHelper.objToJson(model))
				.putString(KEY_START_IMAGE, model.getActivities_pic())
				.commit();
	}

	/**
	 * The ad saved last, or null when none was saved.
	 */
	public ActivityListModel getAdModel() {
		return JSONHelper.strToObject(preferences.getString(KEY_AD_MODEL, null), ActivityListModel.class);
	}

	/**
	 * The picture of the ad saved last, or "" when none was saved.
	 */
	public String getStartImage() {
		return preferences.getString(KEY_START_IMAGE, "");
	}
}
