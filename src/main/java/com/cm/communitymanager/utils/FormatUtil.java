package com.cm.communitymanager.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class FormatUtil {

	// 大陆手机号：1开头，第二位3-9，共11位
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	// 短信验证码：6位数字
	private static final Pattern VERCODE = Pattern.compile("^\\d{6}$");
	private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

	/**
	 * 是否为手机号（物业人员账号不是手机号）
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && MOBILE.matcher(mobiles).matches();
	}

	/**
	 * 验证码是否为6位数字
	 */
	public static boolean isVercodeUPSix(String code) {
		return code != null && VERCODE.matcher(code).matches();
	}

	/**
	 * 去掉空格、制表符、回车、换行
	 */
	public static String replaceBlank(String str) {
		if (str == null) {
			return "";
		}
		return BLANK.matcher(str).replaceAll("");
	}
}
