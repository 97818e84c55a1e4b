// Stand-in for the umeng/agoo Meizu push channel (not served): the receiver the Meizu push
// service sends its messages to. No Meizu push service runs here, so what arrives is only logged.
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MeizuPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("MeizuPushReceiver", "received " + (intent == null ? null : intent.getAction()));
	}
}
