/*
 * Loads a drawable resource with its bounds set to its intrinsic size, ready for
 * setCompoundDrawables, and forwards dp conversion to DensityUitl.
 */
package cc.xwg.space.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 给 TextView.setCompoundDrawables 用的图标：按固有大小设好 bounds。
 */
public class DrawableUtil {

	public static Drawable getCompoundDrawable(Context context, int resId) {
		Drawable drawable = ContextCompat.getDrawable(context, resId);
		if (drawable != null) {
			// setCompoundDrawables draws within these bounds, so a drawable left with empty bounds
			// would not show.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		return drawable;
	}

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		return DensityUitl.dip2px(context, dpValue);
	}
}
