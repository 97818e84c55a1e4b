// Stand-in for the umeng/agoo Meizu push channel (org.android.agoo.mezu), which is not served. The real
// register returns at once on a phone of another maker; on a Meizu phone it would bind the maker's
// push service, and none is present here, so it only logs that no channel was opened.
package org.android.agoo.mezu;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class MeizuRegister {

	private static final String TAG = "MeizuRegister";

	/**
	 * The keys are ignored; the real register signs in with them.
	 */
	public static void register(Context context, String appId, String appKey) {
		if (!isBrand()) {
			Log.i(TAG, "not a Meizu device, channel skipped");
			return;
		}
		Log.i(TAG, "Meizu push service not available, channel not opened");
	}

	private static boolean isBrand() {
		String brand = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
		return brand.contains("meizu");
	}
}
