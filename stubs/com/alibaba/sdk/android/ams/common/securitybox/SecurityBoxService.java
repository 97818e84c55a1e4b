// Stand-in for the alibaba AMS common SDK (not served): the SDK's secure store of keys and ids.
package com.alibaba.sdk.android.ams.common.securitybox;

public interface SecurityBoxService {

	String getAppKey();

	String readKey(String key);

	void writeKey(String key, String value);

	void storeMpsDeviceId(String deviceId);
}
