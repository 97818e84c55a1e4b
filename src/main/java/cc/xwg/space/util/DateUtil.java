/*
 * Converts between the server's time text, epoch milliseconds and the many display and query
 * formats the screens use. Every text input goes through parseMillis, which accepts plain seconds
 * or milliseconds numbers and otherwise tries a fixed list of patterns strictly. The public
 * helpers then format the result, or on failure return 0, null, false or the original text. Today,
 * week and month ranges are worked out on a Calendar in the device's default time zone and
 * formatted as yyyy-MM-dd.
 */
package cc.xwg.space.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import cc.xwg.space.bean.CalendateBean;

/**
 * 日期工具。服务器的时间字段是 "yyyy-MM-dd HH:mm:ss"（也接受只到分、只到日、"yyyy-MM" 的时光戳，
 * 斜杠分隔，以及 10 位秒或 13 位毫秒的数字）；本地日期选择、查询参数用 "yyyy-MM-dd"。
 * 各 getTimeStrN 把服务器时间转成界面上的一种显示格式；解析不了的文本原样返回。
 */
public class DateUtil {

	public static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_MINUTE = "yyyy-MM-dd HH:mm";
	public static final String FORMAT_DATE = "yyyy-MM-dd";

	/**
	 * Patterns are tried in this order, and a match must use the whole text. A time with only
	 * minutes fails FORMAT_FULL and then matches FORMAT_MINUTE.
	 */
	private static final String[] PARSE_PATTERNS = { FORMAT_FULL, FORMAT_MINUTE, FORMAT_DATE, "yyyy-MM",
			"yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy/MM/dd", "yyyy年MM月dd日", "yyyyMMdd", "yyyy" };

	/**
	 * Indexed by Calendar.DAY_OF_WEEK - 1, since Sunday is 1 in Calendar.
	 */
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	// ---------------------------------------------------------------- 解析

	/** 把时间文本解析成毫秒；解析不了时抛出 ParseException */
	private static long parseMillis(String time) throws ParseException {
		if (time == null) {
			throw new ParseException("null", 0);
		}
		String s = time.trim();
		// Digit-only text of 10 digits is read as seconds and multiplied by 1000; 13 digits is
		// already milliseconds. Other lengths go on to the patterns, where 8 digits can match
		// yyyyMMdd and 4 digits yyyy.
		if (s.length() > 0 && StringUtil.isNumeric(s)) {
			if (s.length() == 10) {
				return Long.parseLong(s) * 1000L;
			}
			if (s.length() == 13) {
				return Long.parseLong(s);
			}
		}
		for (String pattern : PARSE_PATTERNS) {
			// A new formatter is made for each attempt because SimpleDateFormat keeps parse state
			// and is not safe to share across threads.
			SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
			// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
			// them into the next year.
			f.setLenient(false);
			java.text.ParsePosition pos = new java.text.ParsePosition(0);
			Date d = f.parse(s, pos);
			// Checking the parse position rejects a match on a prefix only, such as text with
			// trailing characters after a valid date.
			if (d != null && pos.getIndex() == s.length()) {
				return d.getTime();
			}
		}
		throw new ParseException("unparseable date: " + time, 0);
	}

	/** 解析成毫秒，失败时为 0 */
	private static long toMillis(String time) {
		try {
			return parseMillis(time);
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * Formats in the device's default time zone with the Chinese locale.
	 */
	private static String format(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** 服务器时间按 pattern 重新显示；解析不了时原样返回，null 为空串 */
	private static String reformat(String time, String pattern) {
		if (StringUtil.isEmpty(time)) {
			// Empty text comes back unchanged and null becomes an empty string; the parser is not
			// called for either.
			return time == null ? "" : time;
		}
		try {
			return format(parseMillis(time), pattern);
		} catch (ParseException e) {
			return time;
		}
	}

	/** 今天加 days 天，按 yyyy-MM-dd */
	private static String dayOffset(int days) {
		// Calendar addition carries across month and year ends, so adding 1 day to the last day of
		// a month gives the 1st of the next month.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return format(c.getTimeInMillis(), FORMAT_DATE);
	}

	/**
	 * These four wrappers behave the same: they return milliseconds, or 0 when the text cannot be
	 * parsed.
	 */
	public static long getTimedate2(String time) {
		return toMillis(time);
	}

	public static long timeToLong2(String time) {
		return toMillis(time);
	}

	public static long timeToLong4(String date) {
		return toMillis(date);
	}

	public static long timeToLong5(String dateTime) {
		return toMillis(dateTime);
	}

	/** 文本转 Date（生日等），解析不了时为 null */
	public static Date stringToDate(String time) {
		// Uses the same rules as parseMillis, but returns null instead of 0 when parsing fails.
		try {
			return new Date(parseMillis(time));
		} catch (ParseException e) {
			return null;
		}
	}

	// ---------------------------------------------------------------- 按毫秒显示

	/** 服务器格式 yyyy-MM-dd HH:mm:ss */
	public static String showTimeSimpleFormat(long millis) {
		return format(millis, FORMAT_FULL);
	}

	public static String showTimeSimpleFormat(long millis, String pattern) {
		return format(millis, pattern);
	}

	public static String showTimeSimpleFormatYmd(long millis) {
		return format(millis, FORMAT_DATE);
	}

	/** 文件时间，上传时带给服务器：yyyy-MM-dd HH:mm:ss */
	public static String showTimeSimpleFormatYmd22(long millis) {
		return format(millis, FORMAT_FULL);
	}

	/** 七牛接口的 X-Qiniu-Date 头：UTC 的 yyyyMMdd'T'HHmmss'Z' */
	public static String showTime(long millis) {
		// A fixed US locale and UTC keep the digits and the clock independent of the device
		// settings.
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(millis));
	}

	/**
	 * 本地照片的拍摄日期：当天为“今天”，前一天为“昨天”，同一年为“M月d日”，其他为“yyyy年M月d日”。
	 */
	public static String getAlbumBirthShow(long currentTime, long dateTaken) {
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(currentTime);
		Calendar taken = Calendar.getInstance();
		taken.setTimeInMillis(dateTaken);
		// Yesterday is found by subtracting one calendar day. On the first day of a year, a photo
		// from the last day of the previous year therefore still counts as yesterday.
		Calendar yesterday = (Calendar) now.clone();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		if (sameDay(now, taken)) {
			return "今天";
		}
		if (sameDay(yesterday, taken)) {
			return "昨天";
		}
		if (now.get(Calendar.YEAR) == taken.get(Calendar.YEAR)) {
			return format(dateTaken, "M月d日");
		}
		return format(dateTaken, "yyyy年M月d日");
	}

	private static boolean sameDay(Calendar a, Calendar b) {
		// Comparing year and day-of-year together keeps the same day in different years apart.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
				&& a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	// ---------------------------------------------------------------- 服务器时间的显示格式

	/**
	 * 评论、发布时间的相对显示：一分钟内“刚刚”，一小时内“N分钟前”，当天“N小时前”，
	 * 前一天“昨天 HH:mm”，同一年“MM-dd HH:mm”，更早“yyyy-MM-dd”。
	 */
	public static String getTimeStr(String time) {
		if (StringUtil.isEmpty(time)) {
			return time == null ? "" : time;
		}
		long t;
		try {
			t = parseMillis(time);
		} catch (ParseException e) {
			// Text that cannot be parsed is shown unchanged.
			return time;
		}
		long now = System.currentTimeMillis();
		long diff = now - t;
		Calendar cNow = Calendar.getInstance();
		cNow.setTimeInMillis(now);
		Calendar cT = Calendar.getInstance();
		cT.setTimeInMillis(t);
		Calendar yesterday = (Calendar) cNow.clone();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// The diff >= 0 guards keep future times out of the relative phrases. Such times fall
		// through to the yesterday and year checks and show as dates.
		if (diff >= 0 && diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff >= 0 && diff < 60 * 60 * 1000L) {
			// Minutes are truncated: 90 seconds ago gives 1分钟前, and 59 minutes 59 seconds ago
			// gives 59分钟前.
			return (diff / (60 * 1000L)) + "分钟前";
		}
		if (diff >= 0 && sameDay(cNow, cT)) {
			// Hours are truncated: 125 minutes ago, earlier today, gives 2小时前.
			return (diff / (60 * 60 * 1000L)) + "小时前";
		}
		if (sameDay(yesterday, cT)) {
			return "昨天 " + format(t, "HH:mm");
		}
		// Anything before yesterday in the current year shows month, day and time; earlier years
		// show only the date.
		if (cNow.get(Calendar.YEAR) == cT.get(Calendar.YEAR)) {
			return format(t, "MM-dd HH:mm");
		}
		return format(t, FORMAT_DATE);
	}

	/** 修改于 …：yyyy-MM-dd HH:mm */
	public static String getTimeStr2(String time) {
		return reformat(time, FORMAT_MINUTE);
	}

	/** 列表里的日期：yyyy-MM-dd */
	public static String getTimeStr3(String time) {
		return reformat(time, FORMAT_DATE);
	}

	/** 上传于 / 发布于 …：yyyy-MM-dd HH:mm */
	public static String getTimeStr4(String time) {
		return reformat(time, FORMAT_MINUTE);
	}

	/** 消息、解锁时间：yyyy-MM-dd HH:mm */
	public static String getTimeStr5(String time) {
		return reformat(time, FORMAT_MINUTE);
	}

	/** 发送于 …：yyyy-MM-dd HH:mm */
	public static String getTimeStr6(String time) {
		return reformat(time, FORMAT_MINUTE);
	}

	/** 到期日：yyyy-MM-dd */
	public static String getTimeStr7(String time) {
		return reformat(time, FORMAT_DATE);
	}

	/** 领取时间：yyyy-MM-dd */
	public static String getTimeStr8(String time) {
		return reformat(time, FORMAT_DATE);
	}

	/** 有效期至：yyyy-MM-dd */
	public static String getTimeStr9(String time) {
		return reformat(time, FORMAT_DATE);
	}

	/** 交付、购买时间：yyyy-MM-dd HH:mm */
	public static String getTimeStr10(String time) {
		return reformat(time, FORMAT_MINUTE);
	}

	/** 上次导入：yyyy-MM-dd HH:mm:ss */
	public static String getTimeStr10_1(String time) {
		return reformat(time, FORMAT_FULL);
	}

	/** 提交、收入时间：yyyy-MM-dd HH:mm */
	public static String getTimeStr11(String time) {
		return reformat(time, FORMAT_MINUTE);
	}

	/** 开始 / 截止日期，也作日期参数回传：yyyy-MM-dd */
	public static String getTimeStr12(String time) {
		return reformat(time, FORMAT_DATE);
	}

	/** 拍摄时间：yyyy年MM月dd日 */
	public static String getTimeStr13(String time) {
		return reformat(time, "yyyy年MM月dd日");
	}

	/** 日期选项（yyyy-MM-dd）的显示：MM月dd日 */
	public static String getTimeStr132(String date) {
		return reformat(date, "MM月dd日");
	}

	/** 更新于 …：yyyy-MM-dd HH:mm */
	public static String getTimeStr14(String time) {
		return reformat(time, FORMAT_MINUTE);
	}

	/** 提交于、开始于、绑定时间：yyyy-MM-dd */
	public static String getTimeStr15(String time) {
		return reformat(time, FORMAT_DATE);
	}

	/** 权益有效期：yyyy-MM-dd */
	public static String getTimeStr16(String time) {
		return reformat(time, FORMAT_DATE);
	}

	/** 起止日期（… 至 …）：yyyy.MM.dd */
	public static String getTimedateStr30(String time) {
		return reformat(time, "yyyy.MM.dd");
	}

	/** 收入明细时间：MM-dd HH:mm */
	public static String getTimedateStr32(String time) {
		return reformat(time, "MM-dd HH:mm");
	}

	/** 拍摄的时刻：HH:mm */
	public static String getTimedateStr33(String time) {
		return reformat(time, "HH:mm");
	}

	// ---------------------------------------------------------------- 年月日

	/** 按日分组的头：年、月、日；解析不了时为 null */
	public static CalendateBean getCalendateBeanBytime(String time) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(parseMillis(time));
			CalendateBean bean = new CalendateBean();
			bean.setYear(c.get(Calendar.YEAR));
			// Calendar months are 0-based, hence the + 1.
			bean.setMonth(c.get(Calendar.MONTH) + 1);
			bean.setDay(c.get(Calendar.DAY_OF_MONTH));
			return bean;
		} catch (ParseException e) {
			return null;
		}
	}

	/** 同上，用于时光戳（"yyyy-MM" 时日为 1） */
	public static CalendateBean getCalendateBeanBytime2(String timestamp) {
		return getCalendateBeanBytime(timestamp);
	}

	/** 日：两位数字，如 7 为 "07" */
	public static String getDayStr(int day) {
		// Only values below 10 are padded: 7 gives "07", and 12 stays "12".
		return day < 10 ? "0" + day : String.valueOf(day);
	}

	/** 时光戳（"yyyy-MM" 等）的年；解析不了时为今年 */
	public static int getTimestamYear(String timestamp) {
		Calendar c = Calendar.getInstance();
		long t = toMillis(timestamp);
		// toMillis gives 0 on failure. The Calendar then keeps the current time, so the current
		// year is returned.
		if (t != 0) {
			c.setTimeInMillis(t);
		}
		return c.get(Calendar.YEAR);
	}

	/** 时光戳的月（1-12）；解析不了时为本月 */
	public static int getTimestamMonth(String timestamp) {
		Calendar c = Calendar.getInstance();
		long t = toMillis(timestamp);
		// Same fallback as for the year: the current month is returned when parsing fails.
		if (t != 0) {
			c.setTimeInMillis(t);
		}
		return c.get(Calendar.MONTH) + 1;
	}

	// ---------------------------------------------------------------- 当前日期与区间（yyyy-MM-dd）

	public static String getNowDateString() {
		return dayOffset(0);
	}

	/** 默认标题里的日期：yyyyMMdd */
	public static String getNowDateString2() {
		return format(System.currentTimeMillis(), "yyyyMMdd");
	}

	public static String getCurrentDateString(String pattern) {
		return format(System.currentTimeMillis(), pattern);
	}

	/** 今天是星期几，如 "星期一" */
	public static String getCurrentWeek() {
		return WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 今天 */
	public static String getDate() {
		return dayOffset(0);
	}

	/** 昨天 */
	public static String getDate1() {
		return dayOffset(-1);
	}

	/** 前天 */
	public static String getDate2() {
		return dayOffset(-2);
	}

	/** 2 天前到 30 天前的每一天，由近到远 */
	public static List<String> getDate2_30() {
		List<String> dates = new ArrayList<String>();
		// i runs from 2 through 30, giving 29 dates; today and yesterday are left out.
		for (int i = 2; i <= 30; i++) {
			dates.add(dayOffset(-i));
		}
		return dates;
	}

	/** 今天起第 31 天：截止日期的上限 */
	public static String getDate31() {
		return dayOffset(31);
	}

	/** 免费的通知延期：今天起 30 天 */
	public static String getDelayDate() {
		return dayOffset(30);
	}

	/** 付费的通知延期：今天起 180 天 */
	public static String getDelayDate180() {
		return dayOffset(180);
	}

	/** 本周一（一周从周一算起） */
	public static String getDateWeekStart() {
		return format(weekStart(0).getTimeInMillis(), FORMAT_DATE);
	}

	/** 本周日 */
	public static String getDateWeekEnd() {
		Calendar c = weekStart(0);
		c.add(Calendar.DAY_OF_MONTH, 6);
		return format(c.getTimeInMillis(), FORMAT_DATE);
	}

	/** 上周一 */
	public static String getDateLastWeekStart() {
		return format(weekStart(-1).getTimeInMillis(), FORMAT_DATE);
	}

	/** 上周日 */
	public static String getDateLastWeekEnd() {
		Calendar c = weekStart(-1);
		c.add(Calendar.DAY_OF_MONTH, 6);
		return format(c.getTimeInMillis(), FORMAT_DATE);
	}

	private static Calendar weekStart(int weeks) {
		Calendar c = Calendar.getInstance();
		int dow = c.get(Calendar.DAY_OF_WEEK); // 周日 1 … 周六 7
		// Days to step back to Monday: 0 on Monday, 2 on Wednesday, 6 on Sunday, so a week runs
		// Monday to Sunday. weeks = -1 moves a further 7 days back, and the time of day kept here
		// is dropped by the date-only format.
		int back = dow == Calendar.SUNDAY ? 6 : dow - Calendar.MONDAY;
		c.add(Calendar.DAY_OF_MONTH, -back + 7 * weeks);
		return c;
	}

	/** 本月 1 日 */
	public static String getDateMonthStart() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		return format(c.getTimeInMillis(), FORMAT_DATE);
	}

	/** 本月最后一天 */
	public static String getDateMonthEnd() {
		Calendar c = Calendar.getInstance();
		// getActualMaximum gives 28 to 31, depending on the month and on leap years.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format(c.getTimeInMillis(), FORMAT_DATE);
	}

	/** 上月 1 日 */
	public static String getDateLastMonthStart() {
		Calendar c = Calendar.getInstance();
		// The day is set to 1 before moving back a month, so the result is the first of the month
		// whatever today's day is.
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, -1);
		return format(c.getTimeInMillis(), FORMAT_DATE);
	}

	/** 上月最后一天 */
	public static String getDatelastMonthEnd() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// The day before the 1st of this month is the last day of the previous month.
		c.add(Calendar.DAY_OF_MONTH, -1);
		return format(c.getTimeInMillis(), FORMAT_DATE);
	}

	// ---------------------------------------------------------------- 比较

	/**
	 * 到期日 a 与今天 b 比较是否仍有效：a 不早于 b（到期当天仍有效）；解析不了为 false。
	 */
	public static boolean compareDate(String a, String b) {
		return compareDate2(a, b);
	}

	/** a 的日期不早于 b 的日期（同一天也为 true）；解析不了为 false */
	public static boolean compareDate2(String a, String b) {
		try {
			// dayOf turns each text into a yyyyMMdd number. These numbers compare in calendar
			// order because the fields are fixed width, from most to least significant, and times
			// of day are ignored. If either text cannot be parsed, the result is false.
			return dayOf(a) >= dayOf(b);
		} catch (ParseException e) {
			return false;
		}
	}

	/** 只看年月日的可比较值 yyyyMMdd */
	private static long dayOf(String time) throws ParseException {
		// The parsed instant is turned into a date in the device's time zone before the time of
		// day is dropped.
		return Long.parseLong(format(parseMillis(time), "yyyyMMdd"));
	}
}
