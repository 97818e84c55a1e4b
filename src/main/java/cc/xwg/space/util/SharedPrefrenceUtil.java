/*
 * Stores and reads app settings as key/value pairs in one private SharedPreferences file. Every
 * instance opens the same file, so values written through one instance are visible through any
 * other.
 */
package cc.xwg.space.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置的存取：所有键值放在同一个 SharedPreferences 文件里。
 */
public class SharedPrefrenceUtil {

	private static final String PREFS_NAME = "xwg_space";

	private final SharedPreferences prefs;

	private SharedPrefrenceUtil(Context context) {
		// Uses the application context when there is one, so the same file is opened whichever
		// component calls; it falls back to the given context only when getApplicationContext
		// returns null.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		prefs = app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 每次按所给 Context 的应用取同一个文件（系统按文件名缓存 SharedPreferences，所以很便宜） */
	public static SharedPrefrenceUtil getInstance(Context context) {
		return new SharedPrefrenceUtil(context);
	}

	public void saveString(String key, String value) {
		// commit writes to disk synchronously before returning, so a value saved here can be read
		// back at once, even by a new instance.
		prefs.edit().putString(key, value).commit();
	}

	/** 没存过时为空串 */
	public String getString(String key) {
		return prefs.getString(key, "");
	}

	public void saveBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public void saveInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	/** 没存过时为 0 */
	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}
}
