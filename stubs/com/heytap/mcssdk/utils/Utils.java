// Stand-in for the heytap (OPPO) push SDK's Utils (com.heytap.mcssdk), which is not served:
// reads the app's version name from the package manager.
package com.heytap.mcssdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

	/** 应用的版本名；取不到时为空串。 */
	public static String getVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
