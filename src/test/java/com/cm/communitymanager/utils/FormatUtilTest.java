/*
 * Pins FormatUtil's input rules: mobile numbers are exactly eleven digits and one with a leading 2
 * is refused, codes are exactly six digits, and replaceBlank removes spaces, tabs and line breaks
 * anywhere in the text.
 */
package com.cm.communitymanager.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** 登录、注册、找回密码的账号与验证码校验 */
public class FormatUtilTest {

	@Test
	public void onlyElevenDigitMobileNumbersCountAsOwnerAccounts() {
		assertTrue(FormatUtil.isMobileNO("13800000001"));
		assertFalse(FormatUtil.isMobileNO("wuye01"));// 物业账号无需验证码
		// Ten and twelve digits are both refused.
		assertFalse(FormatUtil.isMobileNO("1380000000"));
		assertFalse(FormatUtil.isMobileNO("138000000011"));
		assertFalse(FormatUtil.isMobileNO("23800000001"));
	}

	@Test
	public void codeMustBeSixDigits() {
		// A leading zero is accepted, so the code is checked as text, not as a number.
		assertTrue(FormatUtil.isVercodeUPSix("012345"));
		assertFalse(FormatUtil.isVercodeUPSix("12345"));
		assertFalse(FormatUtil.isVercodeUPSix("1234567"));
		assertFalse(FormatUtil.isVercodeUPSix("12a456"));
	}

	@Test
	public void blanksAreRemovedSoWhitespaceOnlyInputIsEmpty() {
		assertEquals("", FormatUtil.replaceBlank(" \t\r\n "));
		// Whitespace inside the text is removed too, not only at the ends.
		assertEquals("12ab", FormatUtil.replaceBlank(" 1 2\ta\nb "));
	}
}
