// Stand-in for the umeng/agoo Honor push channel (org.android.agoo.honor), which is not served. The real
// register returns at once on a phone of another maker; on a Honor phone it would bind the maker's
// push service, and none is present here, so it only logs that no channel was opened.
package org.android.agoo.honor;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class HonorRegister {

	private static final String TAG = "HonorRegister";

	public static void register(Context context) {
		if (!isBrand()) {
			Log.i(TAG, "not a Honor device, channel skipped");
			return;
		}
		Log.i(TAG, "Honor push service not available, channel not opened");
	}

	private static boolean isBrand() {
		String brand = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
		return brand.contains("honor");
	}
}
