// Stand-in for the umeng push SDK (not served): message statistics. With no umeng server there
// is nowhere to report to, so tracking only logs.
package com.umeng.message;

import android.app.Notification;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UTrack {

	private static final UTrack INSTANCE = new UTrack();

	public static UTrack getInstance() {
		return INSTANCE;
	}

	/** 通知已展示：真实 SDK 上报统计，这里只记日志。 */
	public void trackMsgShow(UMessage msg, Notification notification) {
		Log.d("UTrack", "msg shown: " + (msg == null ? null : msg.msg_id));
	}
}
