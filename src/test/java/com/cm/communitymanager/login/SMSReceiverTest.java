/*
 * Sends real SMS_RECEIVED broadcasts built from hand-made GSM PDUs and checks that the
 * manifest-registered SMSReceiver passes only a six-digit code to its static callback.
 * LoginJobsTest reuses broadcast to deliver the codes the test back end sends.
 */
package com.cm.communitymanager.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** 短信验证码通过 SMS_RECEIVED 广播（清单注册的 SMSReceiver）自动填入 */
@RunWith(RobolectricTestRunner.class)
public class SMSReceiverTest {

	/**
	 * Written by the callback. JUnit makes a new instance per test, so it stays null unless the
	 * callback runs.
	 */
	private String received;

	@Test
	public void sixDigitCodeOfTheSmsReachesTheCallback() {
		SMSReceiver.setCallBack(code -> received = code);
		// 号码 13800000001 的11位数字不是验证码
		broadcast("13800000001您的验证码是654321，5分钟内有效");
		assertEquals("654321", received);
	}

	@Test
	public void smsWithoutCodeCallsNothing() {
		SMSReceiver.setCallBack(code -> received = code);
		// "12345" has five digits, so there is no six-digit code for the callback to receive.
		broadcast("您的订单12345已发货");
		assertNull(received);
	}

	/** Delivers a real SMS_RECEIVED broadcast carrying the text, as the phone does. */
	static void broadcast(String body) {
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// A single PDU under "pdus", with "format" naming the 3GPP encoding the platform parses it
		// with.
		intent.putExtra("pdus", new Object[] { deliverPdu("10690000", body) });
		intent.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idling lets the receiver run before broadcast returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// GSM SMS-DELIVER，UCS2 正文
	private static byte[] deliverPdu(String from, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00);// 无短信中心地址
		pdu.write(0x04);// SMS-DELIVER
		// The address length is given in digits, not bytes.
		pdu.write(from.length());
		pdu.write(0x81);
		// Digits are packed two per byte with each pair swapped, and an odd count is padded with
		// F. For "10690000" the bytes are 0x01, 0x96, 0x00, 0x00.
		String digits = from.length() % 2 == 0 ? from : from + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
		}
		pdu.write(0x00);// PID
		pdu.write(0x08);// UCS2
		pdu.writeBytes(new byte[] { 0x52, 0x10, 0x10, 0x21, 0x43, 0x00, 0x00 });
		// UCS2 text takes two bytes per character, and the one-byte length keeps only the low 8
		// bits. Bodies must therefore stay within 127 characters.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.write(text.length);
		pdu.writeBytes(text);
		return pdu.toByteArray();
	}
}
