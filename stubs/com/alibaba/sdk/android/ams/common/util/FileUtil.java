// Stand-in for the alibaba AMS common SDK (not served): the folder the SDK caches its files in.
package com.alibaba.sdk.android.ams.common.util;

import android.content.Context;

import java.io.File;

public class FileUtil {

	/** 应用私有缓存目录。 */
	public static File getCachePath(Context context) {
		return context.getCacheDir();
	}
}
