/*
 * Maps a Date to a zodiac sign and a Chinese zodiac animal through fixed lookup tables, using the
 * default Calendar's month, day and year fields. Null gives an empty string.
 */
package cc.xwg.space.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 由生日算星座与生肖。
 */
public class XinZuoUtil {

	/**
	 * Indexed by zero-based month. The thirteenth entry repeats Capricorn, so December days on or
	 * after the edge (index 11 + 1 = 12) stay in range.
	 */
	private static final String[] XZ = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	/** 每月中换星座的日子：当月这一天起为下一个星座 */
	private static final int[] XZ_EDGE = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	private static final String[] SX = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };

	/** 星座；date 为 null 时为空串 */
	public static String getXZ(Date date) {
		if (date == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		// For March 20, month is 2 and the edge is 21; 20 < 21 gives Pisces, while March 21 gives
		// Aries.
		return day < XZ_EDGE[month] ? XZ[month] : XZ[month + 1];
	}

	/** 生肖（按公历年份，1900 年为鼠）；date 为 null 时为空串 */
	public static String getSX(Date date) {
		if (date == null) {
			return "";
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Java's % keeps the sign, so 1899 gives -1, which is then corrected to 11 (pig).
		int idx = (c.get(Calendar.YEAR) - 1900) % 12;
		if (idx < 0) {
			idx += 12;
		}
		return SX[idx];
	}
}
