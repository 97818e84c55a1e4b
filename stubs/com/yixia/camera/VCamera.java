// Stand-in for the yixia VCamera recorder SDK (not served): where recordings are kept. The app
// never sets a folder, so the default is the DCIM/Camera folder of external storage (with a
// trailing separator, as callers append the session key).
package com.yixia.camera;

import android.os.Environment;

import java.io.File;

public class VCamera {

	public static String getVideoCachePath() {
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		return new File(dcim, "Camera").getAbsolutePath() + File.separator;
	}
}
