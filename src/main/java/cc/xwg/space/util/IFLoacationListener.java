package cc.xwg.space.util;

import android.location.Location;

import com.amap.api.location.AMapLocationListener;

/**
 * 定位回调：只需实现 onLocationChanged(AMapLocation)；系统 LocationListener 的回调在此给空实现，
 * 结果都从高德的 AMapLocation 回调取。
 */
public interface IFLoacationListener extends AMapLocationListener {

	/**
	 * Platform Location updates are ignored; nothing reaches implementers through this overload.
	 */
	default void onLocationChanged(Location location) {
	}
}
