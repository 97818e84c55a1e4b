/*
 * Logs any uncaught exception with the package name and thread name. It then passes the exception
 * on to the handler that was the default before init ran. init has to be called to install it, and
 * the singleton keeps the context and the previous handler between calls.
 */
package cc.xwg.space.util;

import android.content.Context;
import android.util.Log;

/**
 * 全局未捕获异常处理：把崩溃写进日志，再交给系统原来的处理器。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";

	private static final CrashHandler INSTANCE = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/** 记下原来的处理器，把自己设为默认处理器 */
	public void init(Context context) {
		this.context = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Skipping itself means a second init call does not make the handler forward to itself and
		// loop.
		if (current != this) {
			defaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		String app = context != null ? context.getPackageName() : "";
		Log.e(TAG, "uncaught exception in " + app + " thread " + thread.getName(), ex);
		// If there was no earlier handler, the exception is only logged.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
