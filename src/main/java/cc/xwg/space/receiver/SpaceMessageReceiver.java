/*
 * Broadcast receiver whose onReceive does nothing with the incoming intent.
 */
package cc.xwg.space.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SpaceMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
