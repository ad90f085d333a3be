/*
 * Tracks open activities in a static stack behind a lazily created singleton, and finishes one
 * activity, the most recent one or all of them; finishing all of them also kills the process.
 */
package com.cm.communitymanager;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity栈管理：添加、结束当前或指定的Activity、退出应用
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	/**
	 * 单一实例
	 */
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到栈
	 */
	public void addActivity(Activity activity) {
		// Each activity is stored only once, so the single remove in finishActivity(Activity)
		// takes it out of the stack completely.
		if (activity != null && !activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * 结束当前Activity（栈中最后一个压入的）
	 */
	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
	}

	/**
	 * 结束指定的Activity并从栈中移除；已在结束中或已移除的Activity不会重复结束
	 */
	public void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		activityStack.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * 退出应用程序：结束所有Activity并结束进程，下次启动从头开始
	 */
	public void AppExit(Context context) {
		// 先复制再清空，finish 触发的 onDestroy 会再次调用 finishActivity(Activity)
		Activity[] all = activityStack.toArray(new Activity[0]);
		activityStack.clear();
		// The loop runs backwards, so the most recently added activity finishes first.
		for (int i = all.length - 1; i >= 0; i--) {
			if (!all[i].isFinishing()) {
				all[i].finish();
			}
		}
		// Static state, including this stack and the singleton, goes away with the process, so the
		// next launch starts fresh.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
