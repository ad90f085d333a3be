// Stand-in for the utdid helper class (com.ta.utdid2), which no registry serves: only the member the app calls.
package com.ta.utdid2.android.utils;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
