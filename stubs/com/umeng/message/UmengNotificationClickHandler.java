// Stand-in for the umeng push SDK (not served): what a tap on a push notification does, by its
// after_open: open the app, or open the activity the message names.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	/** 打开消息指定的界面（body.activity 为类名）。 */
	public void openActivity(Context context, UMessage msg) {
		if (msg.activity == null || msg.activity.trim().length() == 0) {
			return;
		}
		Intent intent = new Intent();
		intent.setClassName(context, msg.activity.trim());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("UmengClickHandler", "cannot open " + msg.activity, e);
		}
	}

	/** 打开应用的启动界面。 */
	public void launchApp(Context context, UMessage msg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent == null) {
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}

	/** 通知被清除：默认不处理。 */
	public void dismissNotification(Context context, UMessage msg) {
	}
}
