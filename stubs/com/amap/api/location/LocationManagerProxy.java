// Stand-in for the AMap (Gaode) location SDK (not served at the old API the code calls). There is
// no positioning here: a request is answered, on the main thread, from the location that a test
// or the start sets with setLocation, and again each time a new one is set; with none set the
// listener hears nothing, as on a phone that gets no fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

	public static final String NETWORK_PROVIDER = "lbs";

	private static volatile AMapLocation currentLocation;
	private static LocationManagerProxy instance;

	private final Context appContext;
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context appContext) {
		this.appContext = appContext;
	}

	/** 每个应用一个实例（换了 Application 即换新实例，旧的监听者不再收到位置）。 */
	public static synchronized LocationManagerProxy getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.appContext != app) {
			instance = new LocationManagerProxy(app);
		}
		return instance;
	}

	/** 由测试或启动设定当前位置（null 表示没有定位结果）；已在定位的监听者随即收到新位置。 */
	public static void setLocation(AMapLocation location) {
		currentLocation = location;
		LocationManagerProxy proxy;
		synchronized (LocationManagerProxy.class) {
			proxy = instance;
		}
		if (location == null || proxy == null) {
			return;
		}
		List<AMapLocationListener> copy;
		synchronized (proxy.listeners) {
			copy = new ArrayList<AMapLocationListener>(proxy.listeners);
		}
		for (AMapLocationListener listener : copy) {
			deliver(listener);
		}
	}

	/** 请求定位：有位置时在主线程回调；minTime 与 minDistance 在这里不起作用（位置只在设定时变化）。 */
	public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
		if (currentLocation != null) {
			deliver(listener);
		}
	}

	/** 是否同时用 GPS；这里没有 GPS，只记下设置。 */
	public void setGpsEnable(boolean enable) {
		this.gpsEnable = enable;
	}

	private static void deliver(final AMapLocationListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AMapLocation location = currentLocation;
				if (location != null) {
					listener.onLocationChanged(location);
				}
			}
		});
	}
}
