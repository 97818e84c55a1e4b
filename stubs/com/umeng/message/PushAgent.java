// Stand-in for the umeng push SDK (not served). There is no push channel here, so registration
// gets no device token: the callback hears a failure, as the real SDK reports when it cannot
// reach its servers. The handlers set on it are kept for messages that a test delivers.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {

	/** 注册失败时给回调的错误码与说明（无法连接推送服务）。 */
	public static final String ERROR_CODE_NO_CHANNEL = "-9";
	public static final String ERROR_DESC_NO_CHANNEL = "push channel unavailable, no device token";

	private static PushAgent instance;

	private final Context context;
	private String resourcePackageName;
	private int displayNotificationNumber;
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();

	private PushAgent(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.resourcePackageName = this.context.getPackageName();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	public void setResourcePackageName(String packageName) {
		this.resourcePackageName = packageName;
	}

	/** 通知栏最多保留的条数，0 表示不限。 */
	public void setDisplayNotificationNumber(int number) {
		// This stub only stores the number and never trims the status bar, which the umeng SDK
		// does.
		this.displayNotificationNumber = number;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		this.messageHandler = handler;
	}

	/** 测试投递消息时经由应用设置的处理器。 */
	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		this.notificationClickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}

	/** 注册推送：没有推送通道，拿不到 device token，在主线程回调 onFailure。 */
	public void register(final UPushRegisterCallback callback) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(ERROR_CODE_NO_CHANNEL, ERROR_DESC_NO_CHANNEL);
			}
		});
	}
}
