/*
 * Converts dp to pixels with the current display density, reads the screen size in pixels, and
 * looks up the status bar height from the platform's own dimension resource.
 */
package cc.xwg.space.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cc.xwg.space.SpaceApplication;

/**
 * dp 与 px 换算，屏幕宽高，状态栏高度。
 */
public class DensityUitl {

	/** dp 转 px，四舍五入 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 屏幕宽高（像素），[0] 为宽，[1] 为高；取应用所在的默认显示器。
	 */
	public static int[] getDisplayWidthHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		Context context = SpaceApplication.getInstance();
		WindowManager wm = context == null ? null
				: (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			wm.getDefaultDisplay().getMetrics(dm);
		} else {
			// Without an application instance there is no window service to ask, so the system
			// resources' metrics are used instead.
			dm = Resources.getSystem().getDisplayMetrics();
		}
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	/** 状态栏高度（像素），取系统的 status_bar_height 尺寸 */
	public static int getWindowsStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}
}
