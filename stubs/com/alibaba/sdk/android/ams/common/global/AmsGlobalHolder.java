// Stand-in for the alibaba AMS common SDK (not served): what the SDK's classes share: the app
// context and package, the environment (online), the platform (Android) and the config URL.
package com.alibaba.sdk.android.ams.common.global;

import android.content.Context;

public class AmsGlobalHolder {

	private static volatile Context appContext;
	private static volatile AmsEnvironment environment = AmsEnvironment.ONLINE;

	public static void setAndroidAppContext(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static Context getAndroidAppContext() {
		return appContext;
	}

	public static String getPackageName() {
		return appContext == null ? null : appContext.getPackageName();
	}

	public static AmsEnvironment getEnvironment() {
		return environment;
	}

	public static AmsPlatform getPlatform() {
		return AmsPlatform.ANDROID;
	}

	/** 配置服务地址，与 SessionGlobalHolder 的 sid 地址同一主机。 */
	public static String getConfigUrl() {
		switch (environment) {
			case PRE:
				return "https://manager.pre.channel.aliyun.com/config.html?dpa=1";
			case TEST:
				return "http://10.101.108.10/config.html?dpa=1";
			case ONLINE:
			default:
				return "https://manager.channel.aliyun.com/config.html?dpa=1";
		}
	}
}
