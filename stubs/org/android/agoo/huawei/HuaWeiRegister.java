// Stand-in for the umeng/agoo Huawei push channel (org.android.agoo.huawei), which is not served. The real
// register returns at once on a phone of another maker; on a Huawei phone it would bind the maker's
// push service, and none is present here, so it only logs that no channel was opened.
package org.android.agoo.huawei;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class HuaWeiRegister {

	private static final String TAG = "HuaWeiRegister";

	public static void register(Context context) {
		if (!isBrand()) {
			Log.i(TAG, "not a Huawei device, channel skipped");
			return;
		}
		Log.i(TAG, "Huawei push service not available, channel not opened");
	}

	private static boolean isBrand() {
		String brand = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
		return brand.contains("huawei");
	}
}
