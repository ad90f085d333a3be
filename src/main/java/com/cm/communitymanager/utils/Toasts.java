/*
 * Shows a long, centred toast built from the toast_item layout, with the title and message in its
 * two text views; every call makes a new view and Toast.
 */
package com.cm.communitymanager.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.communitymanager.R;

/**
 * 带标题的提示
 */
@SuppressLint("InflateParams")
public class Toasts {

	/**
	 * 失败提示：失败图标 + 标题 + 内容
	 */
	public static void toastF(Context context, String title, String message) {
		// The view is inflated with no parent because the toast hosts it, hence the InflateParams
		// suppression.
		View layout = LayoutInflater.from(context).inflate(R.layout.toast_item, null);
		((TextView) layout.findViewById(R.id.toast_text)).setText(title);
		((TextView) layout.findViewById(R.id.toast_text1)).setText(message);
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
}
