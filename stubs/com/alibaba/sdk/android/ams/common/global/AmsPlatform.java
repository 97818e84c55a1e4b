// Stand-in for the alibaba AMS common SDK (not served): the client platform and its code.
package com.alibaba.sdk.android.ams.common.global;

public enum AmsPlatform {
	ANDROID(2);

	private final int platformCode;

	AmsPlatform(int platformCode) {
		this.platformCode = platformCode;
	}

	public int getPlatformCode() {
		return platformCode;
	}
}
