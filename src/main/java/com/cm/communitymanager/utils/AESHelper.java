package com.cm.communitymanager.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密解密（本地记住的密码）
 * 密钥由主密码经SHA-256得出，每次启动都相同；密文 = Base64(随机IV + 密文)，不换行，不含逗号
 */
public class AESHelper {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;

	/**
	 * 加密，失败返回""
	 */
	public static String encrypt(String plainText, String masterPassword) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, getKey(masterPassword), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
			byte[] out = new byte[IV_LENGTH + encrypted.length];
			System.arraycopy(iv, 0, out, 0, IV_LENGTH);
			System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 解密，失败（空串、格式错误、主密码不符）返回""
	 */
	public static String decrypt(String cipherText, String masterPassword) {
		try {
			byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
			if (data.length <= IV_LENGTH) {
				return "";
			}
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, getKey(masterPassword),
					new IvParameterSpec(data, 0, IV_LENGTH));
			byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
			return new String(plain, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	// 由主密码得出128位密钥
	private static SecretKeySpec getKey(String masterPassword) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(masterPassword.getBytes("UTF-8"));
		return new SecretKeySpec(hash, 0, 16, "AES");
	}
}
