// Stand-in for the umeng common SDK's UMUtils (not served): tells whether the caller runs in the
// app's main process, from the process name.
package com.umeng.commonsdk.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class UMUtils {

	/** 当前进程名与包名相同即为主进程；取不到进程名时按主进程处理。 */
	public static boolean isMainProgress(Context context) {
		String processName = null;
		if (Build.VERSION.SDK_INT >= 28) {
			processName = Application.getProcessName();
		}
		if (processName == null) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
			if (infos != null) {
				int pid = Process.myPid();
				for (ActivityManager.RunningAppProcessInfo info : infos) {
					if (info.pid == pid) {
						processName = info.processName;
						break;
					}
				}
			}
		}
		return processName == null || processName.equals(context.getPackageName());
	}
}
