/*
 * Static string helpers: blank and digit tests, a mainland mobile-number pattern, Han-to-pinyin
 * conversion through an ICU transliterator, and dotted version names. spraseVersion reuses isEmpty
 * and isNumeric to decide whether to rewrite its input. converterToSpell builds one shared
 * transliterator on first use, under a class lock.
 */
package cc.xwg.space.util;

import android.content.Context;
import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、数字、手机号、汉字转拼音、版本号显示。
 */
public class StringUtil {

	/** 中国大陆手机号：1 开头，第二位 3-9，共 11 位 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Created on first use and then shared by all callers; it is only read or written inside the
	 * synchronized block in converterToSpell.
	 */
	private static Transliterator hanToLatin;

	/**
	 * null、空串或只有空白时为 true。
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.toString().trim().length() == 0;
	}

	/**
	 * 只由数字 0-9 组成（至少一位）时为 true，可以直接 Long.parseLong。
	 */
	public static boolean isNumeric(String str) {
		if (str == null || str.length() == 0) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 是否为中国大陆手机号（去掉首尾空白后判断）。
	 */
	public static boolean isMobile(String mobile) {
		if (mobile == null) {
			return false;
		}
		return MOBILE.matcher(mobile.trim()).matches();
	}

	public static String converterToSpell(Context context, String chines) {
		return converterToSpell(chines);
	}

	/**
	 * 汉字转小写拼音（不带声调、不带空格），其他字符原样保留；null 给出空串。
	 * 例如 "张三abc" 得到 "zhangsanabc"。
	 */
	public static String converterToSpell(String chines) {
		if (chines == null) {
			return "";
		}
		String result = chines;
		try {
			// android.icu.text.Transliterator only exists from API 29 (Q). On older systems the
			// input is kept as is, and only its spaces are removed and it is lowercased.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				synchronized (StringUtil.class) {
					if (hanToLatin == null) {
						hanToLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
					}
					result = hanToLatin.transliterate(chines);
				}
			}
		} catch (Throwable e) {
			// Any failure, such as the transform id not loading, falls back to the raw input.
			result = chines;
		}
		return result.replace(" ", "").toLowerCase(Locale.ENGLISH);
	}

	/**
	 * 整数版本号转显示用的版本名：每位数字之间加点，如 "312" 得到 "3.1.2"。
	 * 已含点或不是纯数字时原样返回。
	 */
	public static String spraseVersion(String version) {
		// The trimmed text must be all digits, so "3.1.2" and blank input come back untouched.
		if (isEmpty(version) || !isNumeric(version.trim())) {
			return version;
		}
		String v = version.trim();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < v.length(); i++) {
			if (i > 0) {
				sb.append('.');
			}
			sb.append(v.charAt(i));
		}
		return sb.toString();
	}
}
