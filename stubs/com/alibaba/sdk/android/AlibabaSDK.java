// Stand-in for the alibaba OneSDK (not served). It sets up the shared holder (context, package)
// that the SDK's own classes in this repository read; the alibaba configuration service can't be
// reached from here, so initialisation answers onFailure on the main thread, as the real SDK does
// without its server.
package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.alibaba.sdk.android.callback.InitResultCallback;

public class AlibabaSDK {

	/** 初始化失败码：配置服务不可达。 */
	public static final int ERROR_SERVICE_UNREACHABLE = 10010;

	public static void asyncInit(Context context, final InitResultCallback callback) {
		AmsGlobalHolder.setAndroidAppContext(context);
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(ERROR_SERVICE_UNREACHABLE, "alibaba config service unreachable");
			}
		});
	}
}
