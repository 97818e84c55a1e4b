// Stand-in for the umeng push SDK (not served): the notification channel that push
// notifications use on Android O and later, created in the system NotificationManager.
package com.umeng.message.common;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class UPushNotificationChannel {

	private static final String DEFAULT_ID = "upush_default";
	private static final String DEFAULT_NAME = "推送通知";

	/** 取默认模式的渠道，不存在时建一个（重要性为默认）。 */
	@TargetApi(26)
	public static NotificationChannel getDefaultMode(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel channel = nm.getNotificationChannel(DEFAULT_ID);
		if (channel == null) {
			channel = new NotificationChannel(DEFAULT_ID, DEFAULT_NAME, NotificationManager.IMPORTANCE_DEFAULT);
			nm.createNotificationChannel(channel);
		}
		return channel;
	}
}
