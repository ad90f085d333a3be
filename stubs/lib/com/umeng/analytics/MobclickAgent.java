// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves with these members: it sends
// nothing. Online parameters come from the system properties "umeng.online.<key>" (absent: "").
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onKillProcess(Context context) {
	}

	/** The parameters are read when asked for, so there is nothing to fetch. */
	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return System.getProperty("umeng.online." + key, "");
	}
}
