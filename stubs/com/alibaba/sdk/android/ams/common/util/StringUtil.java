// Stand-in for the alibaba AMS common SDK (not served): string helpers.
package com.alibaba.sdk.android.ams.common.util;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
