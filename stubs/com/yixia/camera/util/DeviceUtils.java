// Stand-in for the yixia VCamera recorder SDK's DeviceUtils (not served): screen size.
package com.yixia.camera.util;

import android.content.Context;

public class DeviceUtils {

	/** 屏幕宽度（像素）。 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
