// Stand-in for the umeng/agoo OPPO push channel (org.android.agoo.oppo), which is not served. The real
// register returns at once on a phone of another maker; on an OPPO phone it would bind the maker's
// push service, and none is present here, so it only logs that no channel was opened.
package org.android.agoo.oppo;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class OppoRegister {

	private static final String TAG = "OppoRegister";

	/**
	 * The key and secret are ignored; the real register signs in with them.
	 */
	public static void register(Context context, String appKey, String appSecret) {
		if (!isBrand()) {
			Log.i(TAG, "not an OPPO device, channel skipped");
			return;
		}
		Log.i(TAG, "OPPO push service not available, channel not opened");
	}

	private static boolean isBrand() {
		String brand = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
		return brand.contains("oppo") || brand.contains("oneplus") || brand.contains("realme");
	}
}
