/*
 * Static checks for runtime permission state, through ContextCompat and over the result array from
 * onRequestPermissionsResult.
 */
package cc.xwg.space.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限的判断：是否已授予，以及 onRequestPermissionsResult 的结果是否全部通过。
 */
public class PermissionUtils {

	/** 所给权限全部已授予时为 true */
	public static boolean isGranted(Context context, String... permissions) {
		if (context == null || permissions == null) {
			return false;
		}
		// An empty permissions array skips the loop and returns true.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** 申请结果非空且每一项都是 PERMISSION_GRANTED 时为 true（用户取消时数组为空） */
	public static boolean isPermissionGranted(int[] grantResults) {
		if (grantResults == null || grantResults.length == 0) {
			return false;
		}
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
}
