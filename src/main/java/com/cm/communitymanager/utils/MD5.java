package com.cm.communitymanager.utils;

import java.security.MessageDigest;

/**
 * MD5摘要：UTF-8字节的32位小写十六进制
 */
public class MD5 {

	public static String getMD5Str(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 与 UTF-8 在每个平台上都存在
			throw new IllegalStateException(e);
		}
	}
}
