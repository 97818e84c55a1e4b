// Stand-in for the alibaba AMS common SDK (not served): a tagged logger over android.util.Log.
package com.alibaba.sdk.android.ams.common.logger;

import android.util.Log;

public class AmsLogger {

	private final String tag;

	private AmsLogger(String tag) {
		this.tag = tag;
	}

	public static AmsLogger getLogger(String tag) {
		return new AmsLogger(tag);
	}

	public void d(String msg) {
		Log.d(tag, msg);
	}

	public void w(String msg) {
		Log.w(tag, msg);
	}

	public void e(String msg) {
		Log.e(tag, msg);
	}

	public void e(String msg, Throwable t) {
		Log.e(tag, msg, t);
	}
}
