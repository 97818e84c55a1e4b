/*
 * Returns a new context whose configuration copies the given one's with the locale set to
 * simplified Chinese; the original context's configuration is left unchanged.
 */
package cc.xwg.space.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * 让一个界面按简体中文取资源（日期选择器、相机等系统控件的月份、按钮文字随之为中文）。
 */
public class MyContextWrapper {

	public static Context wrap(Context context) {
		Locale locale = Locale.SIMPLIFIED_CHINESE;
		Configuration config = new Configuration(context.getResources().getConfiguration());
		config.setLocale(locale);
		return context.createConfigurationContext(config);
	}
}
