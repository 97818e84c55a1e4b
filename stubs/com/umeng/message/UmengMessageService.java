// Stand-in for the umeng push SDK (not served): the service the push channel starts with each
// message (the JSON in the "body" extra); subclasses handle it in onMessage.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengMessageService extends IntentService {

	public UmengMessageService() {
		super("UmengMessageService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			onMessage(this, intent);
		}
	}

	public abstract void onMessage(Context context, Intent intent);
}
