// Stand-in for the umeng/agoo Xiaomi push channel (org.android.agoo.xiaomi), which is not served. The real
// register returns at once on a phone of another maker; on a Xiaomi phone it would bind the maker's
// push service, and none is present here, so it only logs that no channel was opened.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class MiPushRegistar {

	private static final String TAG = "MiPushRegistar";

	/**
	 * The keys are ignored; the real register signs in with them.
	 */
	public static void register(Context context, String appId, String appKey) {
		if (!isBrand()) {
			Log.i(TAG, "not a Xiaomi device, channel skipped");
			return;
		}
		Log.i(TAG, "Xiaomi push service not available, channel not opened");
	}

	private static boolean isBrand() {
		String brand = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
		return brand.contains("xiaomi") || brand.contains("redmi");
	}
}
