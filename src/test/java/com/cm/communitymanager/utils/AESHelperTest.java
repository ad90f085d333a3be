/*
 * Checks that AESHelper's encrypt and decrypt round-trip under IConstant.masterPassword, including
 * ciphertexts stored in one comma-joined string, and that unreadable input decrypts to an empty
 * string.
 */
package com.cm.communitymanager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** 记住的密码：逗号分隔保存的AES密文必须能原样解密 */
public class AESHelperTest {

	@Test
	public void rememberedPasswordsSurviveTheCommaJoinedList() {
		String[] plain = { "123456", "pass,word 中文" };
		String joined = AESHelper.encrypt(plain[0], IConstant.masterPassword) + ","
				+ AESHelper.encrypt(plain[1], IConstant.masterPassword);
		String[] parts = joined.split(",");
		// Exactly two parts means neither ciphertext contains a comma, even though the second
		// plaintext does.
		assertEquals(2, parts.length);
		assertEquals(plain[0], AESHelper.decrypt(parts[0], IConstant.masterPassword));
		assertEquals(plain[1], AESHelper.decrypt(parts[1], IConstant.masterPassword));
	}

	@Test
	public void badCipherTextGivesEmptyText() {
		// 首次登录时密码列表为空串，LoginActivity 仍会解密并比较结果
		assertEquals("", AESHelper.decrypt("", IConstant.masterPassword));
		// Input that is not Base64 also yields an empty string instead of throwing.
		assertEquals("", AESHelper.decrypt("not base64!", IConstant.masterPassword));
		String cipher = AESHelper.encrypt("123456", IConstant.masterPassword);
		// A different master key must not give back the plaintext, though the result is not
		// required to be empty.
		assertFalse("123456".equals(AESHelper.decrypt(cipher, "another master")));
	}
}
