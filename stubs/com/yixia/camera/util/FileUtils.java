// Stand-in for the yixia VCamera recorder SDK's FileUtils (not served): free space on external
// storage.
package com.yixia.camera.util;

import android.os.Environment;
import android.os.StatFs;

public class FileUtils {

	/** 外部存储剩余空间（MB）；无外部存储时为 0。 */
	public static long showFileAvailable() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes() / (1024 * 1024);
	}
}
