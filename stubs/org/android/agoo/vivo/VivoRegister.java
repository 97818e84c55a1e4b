// Stand-in for the umeng/agoo vivo push channel (org.android.agoo.vivo), which is not served. The real
// register returns at once on a phone of another maker; on a vivo phone it would bind the maker's
// push service, and none is present here, so it only logs that no channel was opened.
package org.android.agoo.vivo;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class VivoRegister {

	private static final String TAG = "VivoRegister";

	public static void register(Context context) {
		if (!isBrand()) {
			Log.i(TAG, "not a vivo device, channel skipped");
			return;
		}
		Log.i(TAG, "vivo push service not available, channel not opened");
	}

	private static boolean isBrand() {
		String brand = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
		return brand.contains("vivo");
	}
}
