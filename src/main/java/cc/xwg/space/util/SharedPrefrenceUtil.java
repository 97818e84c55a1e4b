package cc.xwg.space.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置的存取：所有键值放在同一个 SharedPreferences 文件里。
 */
public class SharedPrefrenceUtil {

	private static final String PREFS_NAME = "xwg_space";

	private static SharedPrefrenceUtil instance;

	private final SharedPreferences prefs;

	private SharedPrefrenceUtil(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized SharedPrefrenceUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPrefrenceUtil(context);
		}
		return instance;
	}

	public void saveString(String key, String value) {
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
