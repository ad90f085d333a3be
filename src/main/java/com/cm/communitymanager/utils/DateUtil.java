package com.cm.communitymanager.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类；服务器时间为 yyyy-MM-dd HH:mm:ss（也接受 yyyy-MM-dd HH:mm 和 yyyy-MM-dd）
 */
public class DateUtil {
	private static final String[] SERVER_FORMATS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 解析服务器时间，解析不了返回 null
	 */
	private static Date parse(String str) {
		for (String pattern : SERVER_FORMATS) {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
			sdf.setLenient(false);
			try {
				return sdf.parse(str.trim());
			} catch (ParseException e) {
				// 试下一种格式
			}
		}
		return null;
	}

	private static String convert(String str, String pattern) {
		Date date = str == null ? null : parse(str);
		return date == null ? (str == null ? "" : str) : format(pattern, date);
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getStringDate() {
		return format("yyyy-MM-dd HH:mm:ss", new Date());
	}

	/**
	 * 当前日期 yyyy年MM月dd日
	 */
	public static String getStringDate_Str() {
		return format("yyyy年MM月dd日", new Date());
	}

	/**
	 * 预约时间（yyyy年MM月dd日 HH:mm）是否早于当前时间；解析不了为 false
	 */
	public static boolean idLateToCurrent(String str) {
		try {
			return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).parse(str).before(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 服务器时间→yyyy-MM-dd HH:mm；解析不了（"null"、""）原样返回
	 */
	public static String strToDate_s_h(String str) {
		return convert(str, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 服务器时间→yyyy-MM-dd；解析不了原样返回
	 */
	public static String strToDate_s(String str) {
		return convert(str, "yyyy-MM-dd");
	}

	/**
	 * 账单日期→yyyy年MM月；解析不了原样返回
	 */
	public static String strToDate_Y_M(String str) {
		return convert(str, "yyyy年MM月");
	}
}
