package com.widget.miaotu.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类源:UserParams 类描述：用于保存系统配置到文件中，可用于任何地方与需要的时候。
 */
public class UserParams {
	/**
	 * Null until init(Context) runs. Every getter and setter uses it directly, so calling one
	 * before init throws NullPointerException.
	 */
	private static SharedPreferences sysSharedPrerers = null;
	private static UserParams instance = null;
	private static Object lockSys = new Object();

	private UserParams() {

	}

	/**
	 * <p>
	 * 方法描述：这个在getInstance()方法调用之前调用 。
	 * </p>
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Calling init again replaces the shared handle. Renaming the file would point at a
		// different preferences file, and stored values would no longer be found.
		sysSharedPrerers = context.getSharedPreferences("UserParamters",
				Context.MODE_PRIVATE);
	}

	/**
	 * The instance holds no state of its own, so getInstance succeeds before init but its
	 * accessors do not. The second null check inside the lock stops two threads from each creating
	 * an instance.
	 */
	public static UserParams getInstance() {
		if (instance == null) {
			synchronized (lockSys) {
				if (instance == null) {
					instance = new UserParams();
				}
			}
		}
		return instance;
	}

	/**
	 * <p>
	 * 方法描述：得到整型的值 。
	 * </p>
	 * 
	 * @param key
	 */
	public int getInt(String key) {
		// A missing key returns 0, which cannot be told apart from a stored 0. Use the overload
		// with a default to tell them apart.
		return sysSharedPrerers.getInt(key, 0);
	}

	/**
	 * <p>
	 * 方法描述：对应getInt(key)方法 。如果找不到key，则返回默认值。
	 * </p>
	 * 
	 * @param key
	 * @param defaultValue
	 */
	public int getInt(String key, int defaultValue) {
		return sysSharedPrerers.getInt(key, defaultValue);
	}

	/**
	 * <p>
	 * 方法描述：取得浮点的值。
	 * </p>
	 * 
	 * @param key
	 */
	public float getFloat(String key) {
		return sysSharedPrerers.getFloat(key, 0);
	}

	/**
	 * <p>
	 * 方法描述： getFloat()。如果找不到key，则返回默认值
	 * </p>
	 * 
	 * @param key
	 * @param defaultValue
	 */
	public float getFloat(String key, float defaultValue) {
		return sysSharedPrerers.getFloat(key, defaultValue);
	}

	/**
	 * <p>
	 * 方法描述：取long值
	 * </p>
	 * 
	 * @param key
	 */
	public long getLong(String key) {
		return sysSharedPrerers.getLong(key, 0L);
	}

	/**
	 * <p>
	 * 方法描述： getLong(key)同， 如果找不到key，则返回默认值
	 * </p>
	 * 
	 * @param key
	 * @param defaultValue
	 */
	public long getLong(String key, long defaultValue) {
		return sysSharedPrerers.getLong(key, defaultValue);
	}

	/**
	 * <p>
	 * 方法描述：取string值。
	 * </p>
	 * 
	 * @param key
	 */
	public String getString(String key) {
		// Returns null when the key is missing.
		return sysSharedPrerers.getString(key, null);
	}

	/**
	 * <p>
	 * 方法描述：同getString(key) 。如果找不到key，则返回默认值
	 * </p>
	 * 
	 * @param key
	 * @param defaultValue
	 */
	public String getString(String key, String defaultValue) {
		return sysSharedPrerers.getString(key, defaultValue);
	}

	/**
	 * <p>
	 * 方法描述：取boolean值。 如果找不到key，则返回false
	 * </p>
	 * 
	 * @param key
	 */
	public boolean getBoolean(String key) {
		return sysSharedPrerers.getBoolean(key, false);
	}

	/**
	 * <p>
	 * 方法描述：同 getBoolean(key)。 如果找不到key，则返回默认值
	 * </p>
	 * 
	 * @param key
	 * @param defaultValue
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		return sysSharedPrerers.getBoolean(key, defaultValue);
	}

	/**
	 * <p>
	 * 方法描述：设置int值到系统中
	 * </p>
	 * 
	 * @param key
	 * @param value
	 */
	public void setInt(String key, int value) {
		// commit writes to disk on the calling thread before returning. Its success flag is
		// ignored, so a failed write goes unnoticed by the caller.
		SharedPreferences.Editor edit = sysSharedPrerers.edit();
		edit.putInt(key, value);
		edit.commit();
	}

	/**
	 * <p>
	 * 方法描述：设置浮点值
	 * </p>
	 * 
	 * @param key
	 * @param value
	 */
	public void setFloat(String key, float value) {
		SharedPreferences.Editor edit = sysSharedPrerers.edit();
		edit.putFloat(key, value);
		edit.commit();
	}

	/**
	 * <p>
	 * 方法描述：设置Long类型的值 。
	 * </p>
	 * 
	 * @param key
	 * @param value
	 */
	public void setLong(String key, long value) {
		SharedPreferences.Editor edit = sysSharedPrerers.edit();
		edit.putLong(key, value);
		edit.commit();
	}

	/**
	 * <p>
	 * 方法描述：保存string。
	 * </p>
	 * 
	 * @param key
	 * @param value
	 */
	public void setString(String key, String value) {
		SharedPreferences.Editor edit = sysSharedPrerers.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * <p>
	 * 方法描述：保存boolean。
	 * </p>
	 * 
	 * @param key
	 * @param value
	 */
	public void setBoolean(String key, boolean value) {
		SharedPreferences.Editor edit = sysSharedPrerers.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	/**
	 * <p>
	 * 方法描述：清空sys的值
	 * </p>
	 */
	public void clear() {
		// Removes every key in the file, including keys written by any other code using the same
		// file.
		SharedPreferences.Editor edit = sysSharedPrerers.edit();
		edit.clear();
		edit.commit();
	}

	/**
	 * <p>
	 * 方法描述：删除一个key
	 * </p>
	 * 
	 * @param key
	 */
	public void remove(String key) {
		SharedPreferences.Editor edit = sysSharedPrerers.edit();
		edit.remove(key);
		edit.commit();
	}
}
