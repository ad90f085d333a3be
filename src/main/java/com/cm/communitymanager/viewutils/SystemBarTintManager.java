/*
 * Colours one activity's status bar from a colour resource. It does this only on API 21 and above,
 * and only after tinting has been enabled.
 */
package com.cm.communitymanager.viewutils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏着色：API 21 以上直接设置 Window 的状态栏颜色，更低的版本保持系统默认
 */
public class SystemBarTintManager {

	private final Activity activity;
	/**
	 * This stays false until setStatusBarTintEnabled(true) is called; before that,
	 * setStatusBarTintResource does nothing.
	 */
	private boolean enabled;

	public SystemBarTintManager(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @param res 颜色资源id，例如 R.color.top_statebar_color
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@SuppressWarnings("deprecation")
	public void setStatusBarTintResource(int res) {
		if (!enabled || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return;
		}
		Window window = activity.getWindow();
		// The translucent flag must be cleared and the bar-background flag set, or
		// setStatusBarColor has no visible effect.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(activity.getResources().getColor(res));
	}
}
