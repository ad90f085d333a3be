// Stand-in for the Umeng push SDK (com.umeng.message), which no registry serves: there is no push service, so the
// device is never registered and its registration id is "".
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static void registerToUmeng(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}
}
