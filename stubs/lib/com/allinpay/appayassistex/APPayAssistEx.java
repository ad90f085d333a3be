// Billing stand-in for the AllinPay payment assistant SDK (com.allinpay.appayassistex), which no registry serves.
// No payment is ever made: startPay answers the activity's onActivityResult (request code 1356, RESULT_OK) with a
// "result" extra whose JSON has allinpay_pay_res "allinpay_pay_fail".
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class APPayAssistEx {
	private static final int REQUEST_CODE = 1356;

	public static void startPay(final Activity activity, String payData, String mode) {
		final Intent data = new Intent();
		try {
			JSONObject request = new JSONObject(payData);
			JSONObject result = new JSONObject();
			result.put("allinpay_pay_res", "allinpay_pay_fail");
			result.put("payAmount", request.optString("orderAmount"));
			result.put("payTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
			result.put("payOrderId", request.optString("orderNo"));
			data.putExtra("result", result.toString());
		} catch (JSONException e) {
			data.putExtra("result", "{\"allinpay_pay_res\":\"allinpay_pay_fail\"}");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}
}
