// Stand-in for the alibaba AMS common SDK (not served). The secure store keeps its values in the
// app's private preferences; the app key is the manifest meta-data "com.alibaba.app.appkey"
// (null when the manifest has none).
package com.alibaba.sdk.android.ams.common.securitybox;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;

public class SecurityBoxServiceFactory {

	private static final String PREFS = "ams_security_box";
	private static final String META_APP_KEY = "com.alibaba.app.appkey";
	private static final String KEY_MPS_DEVICE_ID = "mps_device_id";

	private static final SecurityBoxService service = new SecurityBoxService() {

		private SharedPreferences prefs() {
			Context context = AmsGlobalHolder.getAndroidAppContext();
			if (context == null) {
				throw new IllegalStateException("AlibabaSDK not initialised");
			}
			return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		}

		@Override
		public String getAppKey() {
			Context context = AmsGlobalHolder.getAndroidAppContext();
			if (context == null) {
				return null;
			}
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				return info.metaData == null ? null : info.metaData.getString(META_APP_KEY);
			} catch (PackageManager.NameNotFoundException e) {
				return null;
			}
		}

		@Override
		public String readKey(String key) {
			return prefs().getString(key, null);
		}

		@Override
		public void writeKey(String key, String value) {
			prefs().edit().putString(key, value).apply();
		}

		@Override
		public void storeMpsDeviceId(String deviceId) {
			writeKey(KEY_MPS_DEVICE_ID, deviceId);
		}
	};

	public static SecurityBoxService getSecurityBoxService() {
		return service;
	}
}
