// Stand-in for the umeng push SDK (not served): what happens to a delivered push message. A
// notification message is shown in the status bar; a custom message is left to subclasses.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.umeng.message.common.UPushNotificationChannel;
import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	/** 通知被清除时发出的广播 action，附带消息原文 "body"。 */
	public static final String ACTION_DISMISS = "com.umeng.message.action.DISMISS";

	/** 展示通知：子类给的 getNotification 优先，否则用消息的标题与内容建一个。 */
	public void dealWithNotificationMessage(Context context, UMessage msg) {
		Notification notification = getNotification(context, msg);
		if (notification == null) {
			Notification.Builder builder;
			if (Build.VERSION.SDK_INT >= 26) {
				builder = new Notification.Builder(context, UPushNotificationChannel.getDefaultMode(context).getId());
			} else {
				builder = new Notification.Builder(context);
			}
			int icon = context.getApplicationInfo().icon;
			builder.setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker)
					.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
					.setAutoCancel(true);
			notification = builder.build();
			notification.deleteIntent = getDismissPendingIntent(context, msg);
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(msg.msg_id != null ? msg.msg_id.hashCode() : (int) System.currentTimeMillis(), notification);
		UTrack.getInstance().trackMsgShow(msg, notification);
	}

	/** 自定义通知样式；返回 null 时用默认样式。 */
	public Notification getNotification(Context context, UMessage msg) {
		return null;
	}

	/** 自定义消息：默认不处理。 */
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public PendingIntent getDismissPendingIntent(Context context, UMessage msg) {
		Intent intent = new Intent(ACTION_DISMISS);
		intent.setPackage(context.getPackageName());
		intent.putExtra("body", msg.getRaw().toString());
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, flags);
	}
}
