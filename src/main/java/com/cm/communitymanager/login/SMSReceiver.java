/*
 * Handles incoming-SMS broadcasts by decoding every PDU and joining the message bodies in order.
 * The first standalone six-digit number goes to the static callback. A message without such a
 * number is ignored, and so is one that arrives while no callback is set.
 */
package com.cm.communitymanager.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 接收短信（android.provider.Telephony.SMS_RECEIVED），取出6位验证码交给当前注册的回调
 */
public class SMSReceiver extends BroadcastReceiver {

	public static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	// 前后不是数字的连续6位数字
	private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{6})(?!\\d)");

	/** 只有一个回调，最后注册的页面生效 */
	private static CallBack callBack;

	public interface CallBack {
		void setCode(String code);
	}

	public static void setCallBack(CallBack callBack) {
		SMSReceiver.callBack = callBack;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !SMS_RECEIVED.equals(intent.getAction())) {
			return;
		}
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return;
		}
		// Each element of the "pdus" extra is cast to byte[]. A part that decodes to null, or that
		// has no body, is skipped.
		Object[] pdus = (Object[]) extras.get("pdus");
		if (pdus == null) {
			return;
		}
		String format = extras.getString("format");
		// 长短信分成多条，按顺序拼接正文
		StringBuilder body = new StringBuilder();
		for (Object pdu : pdus) {
			SmsMessage message;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				message = SmsMessage.createFromPdu((byte[]) pdu, format != null ? format : "3gpp");
			} else {
				message = SmsMessage.createFromPdu((byte[]) pdu);
			}
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		// For "code 123456, valid 5 min" the match is 123456. "1234567" gives nothing, because the
		// lookarounds reject a digit on either side.
		Matcher matcher = CODE.matcher(body);
		if (matcher.find() && callBack != null) {
			callBack.setCode(matcher.group(1));
		}
	}
}
