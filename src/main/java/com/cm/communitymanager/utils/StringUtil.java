/*
 * Static string and JSON helpers for display. It offers emptiness checks, a phone check handed to
 * FormatUtil, joining plate numbers from a JSON array, and money and full-width formatting; no
 * method keeps state.
 */
package com.cm.communitymanager.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * null 或 "" 为空
	 */
	public static boolean isBlank(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null、"" 或只有空白字符为空
	 */
	public static boolean isTrimBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 是否为手机号（与 FormatUtil.isMobileNO 同一规则）
	 */
	public static boolean isMobile(String str) {
		return FormatUtil.isMobileNO(str);
	}

	public static boolean isJSONArrayNotEmpty(JSONArray array) {
		return array != null && array.length() > 0;
	}

	public static boolean isJSONObjectNotEmpty(JSONObject object) {
		return object != null && object.length() > 0;
	}

	/**
	 * 车牌数组的文本转为一个显示字符串，用","隔开；元素是车牌字符串或带 carNum 的对象
	 */
	public static String getListFromJson(String json) throws JSONException {
		// Text that is not a JSON array throws to the caller. Example:
		// ["A123",{"carNum":"B456"},{"id":1}] gives "A123,B456", because the object without carNum
		// yields "" and is skipped.
		JSONArray array = new JSONArray(json);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < array.length(); i++) {
			Object item = array.get(i);
			String text = item instanceof JSONObject ? ((JSONObject) item).optString("carNum") : String.valueOf(item);
			if (text.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(text);
		}
		return sb.toString();
	}

	/**
	 * 去掉小数末尾的0和小数点："12.50"→"12.5"，"100.00"→"100"
	 */
	public static String subZeroAndDot(String str) {
		// The dot must not be the first character. "12.500" becomes "12.5" and "100.00" becomes
		// "100." then "100", while "1200" has no dot and keeps its zeros.
		if (str != null && str.indexOf(".") > 0) {
			str = str.replaceAll("0+$", "").replaceAll("\\.$", "");
		}
		return str;
	}

	/**
	 * 金额保留两位小数（"."作小数点，无分组）
	 */
	public static String formatDoubleToString(double d) {
		// BigDecimal.valueOf goes through the double's shortest decimal text, so 2.675 rounds
		// HALF_UP to "2.68".
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * 半角转全角，使 TextView 中英文混排时换行整齐
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				// 65248 (0xFEE0) is the distance from printable ASCII 33–126 to its fullwidth
				// forms, so 'A' (65) becomes 65313; space goes to U+3000 instead.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}
}
