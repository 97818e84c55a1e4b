// Stand-in for the umeng common SDK (com.umeng.commonsdk), which is not served. With no umeng
// server to reach, initialising sends nothing, as the real SDK does when it has no network.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

	public static final int DEVICE_TYPE_PHONE = 1;

	private static final String TAG = "UMConfigure";
	private static volatile boolean logEnabled;

	/** 预初始化：真实 SDK 只记下 app key 与渠道，不做业务初始化。 */
	public static void preInit(Context context, String appkey, String channel) {
		if (logEnabled) {
			Log.d(TAG, "preInit " + appkey + " " + channel);
		}
	}

	/** 正式初始化：没有服务端可连，不上报任何数据。 */
	public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
		if (logEnabled) {
			Log.d(TAG, "init " + appkey + " " + channel + " " + deviceType);
		}
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	/** 用户是否同意隐私政策；这里不采集任何数据，只记日志。 */
	public static void submitPolicyGrantResult(Context context, boolean granted) {
		if (logEnabled) {
			Log.d(TAG, "policy granted: " + granted);
		}
	}
}
