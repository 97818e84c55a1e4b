/*
 * Both checks read the active network from ConnectivityManager and answer false when the context,
 * the service or the active network is null.
 */
package cc.xwg.space.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态：是否联网、是否 WiFi，都从 ConnectivityManager 读取当前活动网络。
 */
public class NetworkUtils {

	private static NetworkInfo activeInfo(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		return cm.getActiveNetworkInfo();
	}

	/** 当前有已连接的网络 */
	public static boolean hasNetWork(Context context) {
		NetworkInfo info = activeInfo(context);
		return info != null && info.isConnected();
	}

	/** 当前连接的网络是 WiFi */
	public static boolean isWifi(Context context) {
		NetworkInfo info = activeInfo(context);
		// Only a connected network counts, so a WiFi network that is still connecting gives false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
