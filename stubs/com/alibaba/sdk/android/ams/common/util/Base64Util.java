// Stand-in for the alibaba AMS common SDK (not served): Base64 without line breaks.
package com.alibaba.sdk.android.ams.common.util;

import android.util.Base64;

public class Base64Util {

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		return Base64.decode(str, Base64.NO_WRAP);
	}
}
