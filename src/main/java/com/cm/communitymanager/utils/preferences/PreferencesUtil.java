/*
 * Maps each Preferences constant to its own private SharedPreferences file and wraps typed reads,
 * writes, listener registration and clearing around that lookup. Every method resolves the file
 * again through getDefaultSharedPreferences, so callers must pass the same constant to write a key
 * and later read it.
 */
package com.cm.communitymanager.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.cm.communitymanager.utils.IConstant;
import com.cm.communitymanager.utils.IConstant.Preferences;

/**
 * SharedPreferences封装类
 */
public class PreferencesUtil {
	/**
	 * 取得默认的SharedPreferences
	 * 
	 * @param
	 * @return SharedPreferences
	 */
	public static SharedPreferences getDefaultSharedPreferences(
			Preferences preferences, Context context) {

		String name = "";
		// Common and User are the only accepted constants; any other throws
		// IllegalArgumentException, and a null argument fails in the switch itself with a
		// NullPointerException.
		switch (preferences) {
		case Common:
			name = "cm_communitymanager_common_preferences";
			break;
		case User:
			name = "cm_communitymanager_user_preferences";
			break;
		default:
			throw new IllegalArgumentException("parameter not legal:"
					+ preferences);
		}

		// MODE_PRIVATE keeps the file readable only by this app's own user id.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 写入数据
	 * 
	 * @param preferences
	 * @param context
	 * @param key
	 * @param value
	 * @return
	 */
	public static boolean putInt(Preferences preferences, Context context,
			String key, int value) {
		// Each put opens a new editor and uses commit, which writes synchronously and returns
		// false if the write failed.
		return getDefaultSharedPreferences(preferences, context).edit()
				.putInt(key, value).commit();
	}

	public static boolean putFloat(Preferences preferences, Context context,
			String key, float value) {
		return getDefaultSharedPreferences(preferences, context).edit()
				.putFloat(key, value).commit();
	}

	public static boolean putString(Preferences preferences, Context context,
			String key, String value) {
		return getDefaultSharedPreferences(preferences, context).edit()
				.putString(key, value).commit();
	}

	public static boolean putLong(Preferences preferences, Context context,
			String key, long value) {
		return getDefaultSharedPreferences(preferences, context).edit()
				.putLong(key, value).commit();
	}

	public static boolean putBoolean(Preferences preferences, Context context,
			String key, boolean value) {
		return getDefaultSharedPreferences(preferences, context).edit()
				.putBoolean(key, value).commit();
	}

	/**
	 * 获取数据
	 * 
	 * @param preferences
	 * @param context
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static int getInt(Preferences preferences, Context context,
			String key, int defValue) {
		// Getters return defValue when the key is absent; a key stored under a different type
		// makes the platform getter throw ClassCastException.
		return getDefaultSharedPreferences(preferences, context).getInt(key,
				defValue);
	}

	public static long getLong(Preferences preferences, Context context,
			String key, int defValue) {
		// defValue is an int widened to long, so getLong(..., "k", 5) returns 5L for a missing
		// key.
		return getDefaultSharedPreferences(preferences, context).getLong(key,
				defValue);
	}

	public static String getString(Preferences preferences, Context context,
			String key, String defValue) {
		return getDefaultSharedPreferences(preferences, context).getString(key,
				defValue);
	}

	public static float getFloat(Preferences preferences, Context context,
			String key, float defValue) {
		return getDefaultSharedPreferences(preferences, context).getFloat(key,
				defValue);
	}

	public static boolean getBoolean(Preferences preferences, Context context,
			String key, boolean defValue) {
		return getDefaultSharedPreferences(preferences, context).getBoolean(
				key, defValue);
	}

	/**
	 * 注册参数变化监听器. 应该用application来调用，并且监听器会持续一个生命周期
	 * 
	 * @param listener
	 *            监听器
	 */
	public static void registerOnPreferenceChangeListener(
			Preferences preferences, Context context,
			SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// Register and remove must pass the same constant, because the listener is attached only
		// to that file's SharedPreferences object.
		getDefaultSharedPreferences(preferences, context)
				.registerOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * 移除参数变化监听器。(当此对象不再有效时最好移除监听器，以免内存泄露)
	 * 
	 * @param listener
	 *            监听器
	 */
	public static void removeOnPreferenceChangeListener(
			Preferences preferences, Context context,
			SharedPreferences.OnSharedPreferenceChangeListener listener) {
		getDefaultSharedPreferences(preferences, context)
				.unregisterOnSharedPreferenceChangeListener(listener);
	}
	
	/**
	 * 用户退出登录，清除用户的登录信息，用于自动登录验证
	 * @param context
	 */
	public static void clearLoginUserInfo(Context context) {
		// Clears every key in the Common file, not just login entries, and leaves the User file
		// untouched; for example, any value saved with putString(Common, ...) is gone afterwards.
		getDefaultSharedPreferences(
				IConstant.Preferences.Common, context)
				.edit()
				.clear()
				.commit();
	}
}
