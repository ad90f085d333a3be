/*
 * Shows short centered messages through a single Toast with a custom layout that is built once and
 * reused. The first call inflates toast_dialog with that call's context. Later calls only replace
 * the text on the same view and show the same Toast again.
 */
package com.cm.communitymanager.viewutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cm.communitymanager.R;

@SuppressLint("InflateParams")
public class ToastUtil {
	private static int toastShowTime = 500; // 设定吐丝显示的时长
	private static Toast toast;
	private static View layout;
	private static TextView tvMessage;
	/**
	 * 显示吐司
	 * 
	 * @param context
	 *            上下文
	 * @param text
	 *            弹出内容
	 */
	public static void showToast(Context context, String text) {
		// Null only before the first call; after that the static fields stay set for the life of
		// the process.
		if (toast == null) {		
			// 自定义一个Toast
			layout = LayoutInflater.from(context).inflate(
					R.layout.toast_dialog, null); // 获得自定义布局
			tvMessage = (TextView) layout.findViewById(R.id.tv_message);
			tvMessage.setText(text);
			toast = new Toast(context);
			toast.setView(layout);
			toast.setGravity(Gravity.CENTER, 0, 0);
			//设置Toast显示的时间        
	        //注意这边得判断了，  因为Toast为2个常量值     SHORT=0; LONGH=1;     
			toast.setDuration( toastShowTime);
		} else {
			tvMessage = (TextView) layout.findViewById(R.id.tv_message);
			tvMessage.setText(text);
			toast.setView(layout);
			toast.setGravity(Gravity.CENTER, 0, 0);
			//设置Toast显示的时间        
	        //注意这边得判断了，  因为Toast为2个常量值     SHORT=0; LONGH=1;     
			toast.setDuration( toastShowTime);

		}
		toast.show();
	}

	/**
	 * 显示吐司
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            弹出内容
	 */
	public static void showToast(Context context, int resId) {
		// Resolves the string resource and passes it to the text overload.
		showToast(context, context.getString(resId));
	}
}
