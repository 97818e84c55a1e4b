// Stand-in for android-async-http's Base64 (com.loopj.android.http.Base64), which the served
// version 1.4.4 does not hold (it came in later versions, as a copy of android.util.Base64): hands
// on to android.util.Base64, whose flags are the same.
package com.loopj.android.http;

public class Base64 {

	public static byte[] decode(byte[] input, int flags) {
		return android.util.Base64.decode(input, flags);
	}
}
