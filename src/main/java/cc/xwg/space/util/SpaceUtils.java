/*
 * Gathers static helpers that UI code calls directly: toasts and view measurement, number, size,
 * money and date formatting, checks on the logged-in user, file download and opening, update and
 * install, badge and push upkeep, WeChat mini program launching and sharing, quota dialogs, and
 * local caching. Most user and session state is read from or written to the SpaceApplication
 * singleton (login info, bound users, badge count, unread counts, the uploaded flash-media map,
 * the downloaded package path). Offline data lives in LitePal tables keyed by resource or content
 * id. Each cached item's status is a CacheBean row whose type lets videos be cleared in bulk. Feed
 * lists are kept separately as JSON in SharedPreferences, first page only.
 */
package cc.xwg.space.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.litepal.crud.DataSupport;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.ActivityInfo;
import cc.xwg.space.bean.ActivityVideoInfo;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CCFlashMediaBean;
import cc.xwg.space.bean.CacheBean;
import cc.xwg.space.bean.CommentBean;
import cc.xwg.space.bean.CommentChild;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.LikeBean;
import cc.xwg.space.bean.LoginInfo;
import cc.xwg.space.bean.MiniProgramBean;
import cc.xwg.space.bean.MutiUser;
import cc.xwg.space.bean.NetAlbumInfoNew;
import cc.xwg.space.bean.NoticeNewBean;
import cc.xwg.space.bean.ReceivePackageResultBean;
import cc.xwg.space.bean.ShareLoveDeleteBean;
import cc.xwg.space.bean.ShareMessageBean;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.bean.UpdateBean;
import cc.xwg.space.bean.WebchatShareBean;
import cc.xwg.space.bean.WebchatShareMpBean;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.ui.albumNew.AlbumListNew2Activity;
import cc.xwg.space.ui.file.FileFolderListActivity;
import cc.xwg.space.ui.file.OpenFiles;
import cc.xwg.space.ui.linkfolder.LinkFolderListActivity;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.ui.netalbum.NetAlbumInfo;
import cc.xwg.space.ui.netalbum.NetPhoto;
import cc.xwg.space.ui.setting.MyRightsActivity;
import cc.xwg.space.ui.setting.SettingVipActivity;
import cc.xwg.space.ui.setting.UpdateActivity;
import cc.xwg.space.ui.setting.UpdateUrgencyActivity;
import cc.xwg.space.ui.square.SquareShareLoveActivity;
import cc.xwg.space.ui.videoNew.VideoFolderListNew2Activity;
import cc.xwg.space.ui.workfolder.WorkFolderListActivity;
import cc.xwg.space.util.helper.PushHelper;
import cc.xwg.space.util.permission.PermissionUtils;

/**
 * 应用的杂项工具：提示、尺寸与屏幕、文字格式、大小与金额显示、当前用户的身份判断、文件的下载位置与打开、
 * 视频缩略图、版本更新、推送与角标、微信小程序与分享入口、权益提示框，以及本地缓存
 * （缓存状态、离线内容、相册与视频记录存在 LitePal 表里；首页等动态列表的首屏缓存存为 JSON）。
 */
public class SpaceUtils {

	/**
	 * Binary units: each step multiplies by 1024, so TB is 2^40 bytes, which still fits easily in
	 * a long.
	 */
	private static final long KB = 1024L;
	private static final long MB = KB * 1024L;
	private static final long GB = MB * 1024L;
	private static final long TB = GB * 1024L;

	/** 小程序（CC 闪传）的原始 id，与分享页、设置页所用的相同 */
	private static final String MINI_PROGRAM_USER_NAME = "YOUR_MINI_PROGRAM_ID";
	/**
	 * Default mini program page; getWebChatMpBeanReceiver swaps in the receiver path below on a
	 * copy built from the same defaults.
	 */
	private static final String MINI_PROGRAM_PATH = "page/index/index";
	private static final String MINI_PROGRAM_RECEIVER_PATH = "page/receiver/index";

	/** 保存收集提交到自己文件夹的接口 */
	private static final String URL_SAVE_COLLECTION = "https://api.service.example/Api24/CollectPackage/save_submit";

	/** 缓存类型，与 CacheMangeActivity 读的一致：1 相册，2 视频，3 动态/作品，4 荣誉 */
	public static final int CACHE_TYPE_ALBUM = 1;
	/**
	 * Written into CacheBean.type by the updateCacheStatus methods; deleteVideoCache removes every
	 * CacheBean row whose type equals this value.
	 */
	public static final int CACHE_TYPE_VIDEO = 2;

	// ================================================================ 提示与界面

	/** 短时间的 Toast；在非主线程调用时转到主线程显示 */
	public static void showToast(final Context context, final String msg) {
		// A null context or message does nothing rather than throwing.
		if (context == null || msg == null) {
			return;
		}
		// The application context is used so the toast does not depend on an Activity that may
		// finish right after the call.
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// A Toast must be created on a thread with a Looper. On the main thread it is shown
		// directly; from any other thread the same call is posted to the main looper and runs
		// later.
		if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
			Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
		} else {
			new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public static int dip2px(Context context, float dpValue) {
		return DensityUitl.dip2px(context, dpValue);
	}

	/** px 转 dp，四舍五入 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to nearest: 3 px at density 2.0
		// gives 1.5 + 0.5 = 2.0, so 2 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/** 七牛缩略图地址，见 ImageUtils.getQiNiuAppointSizeUrl */
	public static String getQiNiuAppointSizeUrl(String url, int mode, int width, int height, boolean interlace) {
		return ImageUtils.getQiNiuAppointSizeUrl(url, mode, width, height, interlace);
	}

	/** 屏幕宽高（像素） */
	public static int[] getDisplayWidthHeight() {
		return DensityUitl.getDisplayWidthHeight();
	}

	public static int getStatusBarHeight(Context context) {
		return DensityUitl.getWindowsStatusBarHeight(context);
	}

	/** 导航栏高度（像素），系统没有该尺寸时为 0 */
	public static int getNavigationBarHeight(Context context) {
		// getIdentifier returns 0 when the system has no such dimen, which the next line maps to a
		// height of 0.
		int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}

	/** 设备是否有屏幕上的导航栏（系统的 config_showNavigationBar） */
	public static boolean checkDeviceHasNavigationBar(Context context) {
		android.content.res.Resources res = context.getResources();
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		// The platform's own flag is preferred when the resource exists.
		if (id > 0) {
			return res.getBoolean(id);
		}
		// Without the flag, a device with no hardware menu key is assumed to draw an on-screen
		// navigation bar.
		return !android.view.ViewConfiguration.get(context).hasPermanentMenuKey();
	}

	/** 收起软键盘 */
	public static void hideSoftInput(Activity activity) {
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		// With no focused view the decor view is used instead; it belongs to the same window, so
		// its token still lets the keyboard be hidden.
		if (focus == null) {
			focus = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** 复制到剪贴板并提示 */
	public static void copyContent(Context context, String content) {
		copyToClipboard(context, content);
		showToast(context, "已复制");
	}

	/** 复制链接并提示 */
	public static void copyLink(Context context, String link) {
		copyToClipboard(context, link);
		showToast(context, "链接已复制");
	}

	private static void copyToClipboard(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cm != null) {
			// A null text is copied as an empty string rather than passed through.
			cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
		}
	}

	/** 服务器给的带 HTML 标记的说明文字 */
	public static Spanned setTextViewHtml(String html) {
		// Raw newlines are turned into <br/> because HTML parsing collapses plain newlines into
		// spaces.
		String s = html == null ? "" : html.replace("\n", "<br/>");
		// From API 24 the overload with an explicit mode is used; FROM_HTML_MODE_LEGACY keeps the
		// old block spacing that the single-argument call gives on older systems.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
		}
		return Html.fromHtml(s);
	}

	public static void setTextViewBold(TextView tv) {
		if (tv != null) {
			tv.setTypeface(Typeface.DEFAULT_BOLD);
			// Fake bold is set on the paint as well as the typeface, so text still looks bold when
			// the font has no real bold face; the cancel method resets both.
			tv.getPaint().setFakeBoldText(true);
		}
	}

	public static void setTextViewCancelBold(TextView tv) {
		if (tv != null) {
			tv.setTypeface(Typeface.DEFAULT);
			tv.getPaint().setFakeBoldText(false);
		}
	}

	/** 在对话框的视图树里找 DatePicker（用来隐藏日列），找不到为 null */
	public static DatePicker findDatePicker(ViewGroup group) {
		if (group == null) {
			return null;
		}
		// Depth-first search in child order: the first DatePicker met, at any depth, is returned.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof DatePicker) {
				return (DatePicker) child;
			}
			if (child instanceof ViewGroup) {
				DatePicker dp = findDatePicker((ViewGroup) child);
				if (dp != null) {
					return dp;
				}
			}
		}
		return null;
	}

	/** 列表的高度：所有行的高度之和，最多按 5 行算（超出部分在列表里滚动） */
	public static int calculateMaxHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return 0;
		}
		// Height is counted for at most 5 rows; an adapter with 8 items is measured as 5, and the
		// rest scroll.
		int rows = Math.min(adapter.getCount(), 5);
		int total = 0;
		// Rows are measured at most as wide as the list. Before layout the list width is 0, so the
		// screen width is used instead.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(
				listView.getWidth() > 0 ? listView.getWidth() : getDisplayWidthHeight()[0], View.MeasureSpec.AT_MOST);
		for (int i = 0; i < rows; i++) {
			// Each row is built fresh with a null convertView and measured with an unspecified
			// height, so it reports its natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			total += item.getMeasuredHeight();
		}
		if (rows > 1) {
			// Dividers sit only between rows: 3 rows of 40 px with a 2 px divider give 3*40 + 2*2
			// = 124.
			total += listView.getDividerHeight() * (rows - 1);
		}
		return total;
	}

	/** 按类型显示文件图标 */
	public static void showFileImageView(Context context, String ext, ImageView iv) {
		if (iv == null) {
			return;
		}
		// The extension is lowercased with a fixed locale so "JPG" and "jpg" match the same way
		// under any default locale; null becomes "" and falls through to the generic icon.
		String e = ext == null ? "" : ext.toLowerCase(Locale.ENGLISH);
		int res;
		// The checks run in this order and the first array that matches wins; package and zip
		// extensions share one icon, as do web text and plain text.
		if (ends(context, e, R.array.fileEndingImage)) {
			res = R.drawable.file_img_2;
		} else if (ends(context, e, R.array.fileEndingVideo)) {
			res = R.drawable.file_video_2;
		} else if (ends(context, e, R.array.fileEndingAudio)) {
			res = R.drawable.file_mp3_2;
		} else if (ends(context, e, R.array.fileEndingPackage) || ends(context, e, R.array.fileEndingZip)) {
			res = R.drawable.file_zip_2;
		} else if (ends(context, e, R.array.fileEndingWebText) || ends(context, e, R.array.fileEndingText)) {
			res = R.drawable.file_txt_2;
		} else if (ends(context, e, R.array.fileEndingWord)) {
			res = R.drawable.file_word_2;
		} else if (ends(context, e, R.array.fileEndingExcel)) {
			res = R.drawable.file_excel_2;
		} else if (ends(context, e, R.array.fileEndingPdf)) {
			res = R.drawable.file_pdf_2;
		} else if (ends(context, e, R.array.fileEndingPPT)) {
			res = R.drawable.file_ppt_2;
		} else {
			res = R.drawable.file_other_2;
		}
		iv.setImageResource(res);
	}

	private static boolean ends(Context context, String ext, int arrayId) {
		return OpenFiles.checkEndsWithInStringArray(ext, context.getResources().getStringArray(arrayId));
	}

	// ================================================================ 文字、数字、大小、金额

	/** 按字节数算长度：汉字等非 ASCII 字符算 2，其余算 1 */
	public static int getStrlength(String str) {
		if (str == null) {
			return 0;
		}
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			// Counts UTF-16 chars: code below 128 adds 1, anything else adds 2. For example "ab中"
			// gives 1 + 1 + 2 = 4.
			len += str.charAt(i) < 128 ? 1 : 2;
		}
		return len;
	}

	/** 保密文件夹密码：8 位数字 */
	public static boolean isSecurityFilePassword(String password) {
		// Requires exactly 8 characters, all accepted as digits by StringUtil.isNumeric.
		return password != null && password.length() == 8 && StringUtil.isNumeric(password);
	}

	/** 计数显示：不足一万原样，一万起为“1.2万” */
	public static String getNumText(int num) {
		if (num < 10000) {
			return String.valueOf(num);
		}
		// The value is divided by 10000 and shown with at most one decimal: 12000 gives "1.2万" and
		// 123456 gives "12.3万".
		return new DecimalFormat("0.#").format(num / 10000.0) + "万";
	}

	/** 浏览次数，写法同 getNumText */
	public static String getResourceViewCount(int count) {
		return getNumText(count);
	}

	private static String trimNumber(double value) {
		// "0.##" keeps up to two decimals and drops trailing zeros: 1.50 gives "1.5" and 2.0 gives
		// "2".
		return new DecimalFormat("0.##").format(value);
	}

	/** 文件大小（字节）的显示：按 B、KB、MB、GB、TB 取合适的单位，最多两位小数，如 "1.5MB" */
	public static String getExpireStr(long size) {
		if (size < 0) {
			// A negative size is clamped to 0 and shown as "0B".
			size = 0;
		}
		// The largest unit that keeps the value at or above 1 is chosen: 1023 gives "1023B", 1536
		// gives "1.5KB" and 1572864 gives "1.5MB". Anything from 1 TB up stays in TB.
		if (size < KB) {
			return size + "B";
		} else if (size < MB) {
			return trimNumber(size / (double) KB) + "KB";
		} else if (size < GB) {
			return trimNumber(size / (double) MB) + "MB";
		} else if (size < TB) {
			return trimNumber(size / (double) GB) + "GB";
		}
		return trimNumber(size / (double) TB) + "TB";
	}

	/** 大小为文本（服务器的 fsize）时；不是数字按 0 */
	public static String getExpireStr(String size) {
		return getExpireStr(parseSize(size));
	}

	private static long parseSize(String size) {
		// Text is trimmed first; null or non-numeric text counts as 0 bytes, so it shows as "0B".
		if (size == null || !StringUtil.isNumeric(size.trim())) {
			return 0;
		}
		return Long.parseLong(size.trim());
	}

	/** 字节数折成 GB 的数值（不带单位），最多两位小数 */
	public static String getExpireStr2(long size) {
		// Always divides by GB regardless of size: 536870912 bytes gives "0.5".
		return trimNumber(size / (double) GB);
	}

	/** 存储、流量权益的大小显示，单位同 getExpireStr */
	public static String getExpireStr3(long size) {
		return getExpireStr(size);
	}

	public static String getExpireStr3(String size) {
		return getExpireStr(parseSize(size));
	}

	/** 流量明细的大小显示，单位同 getExpireStr */
	public static String getExpireStr5(long size) {
		return getExpireStr(size);
	}

	public static String getExpireStr5(String size) {
		return getExpireStr(parseSize(size));
	}

	/** 购买存储的单位数（1 单位 = 1GB）折成字节；不是数字时为 0 */
	public static long getStorageFileSize(String units) {
		return unitsToBytes(units);
	}

	/** 购买流量的数量（1 = 1GB）折成字节；不是数字时为 0 */
	public static long getTrafficFileSize(String num) {
		return unitsToBytes(num);
	}

	private static long unitsToBytes(String units) {
		if (units == null || !StringUtil.isNumeric(units.trim())) {
			return 0;
		}
		// The count is trimmed and multiplied by 2^30: "2" gives 2 * 1073741824 = 2147483648
		// bytes.
		return Long.parseLong(units.trim()) * GB;
	}

	/** 价格：服务器以分计，换成元 */
	public static double getBillPay2(double priceFen) {
		// Fen to yuan: 1250 gives 12.5.
		return priceFen / 100.0;
	}

	/** 金额显示：分换成元，两位小数，如 "￥12.50" */
	public static String getAmount(double priceFen) {
		// "0.00" always keeps two decimals: 1250 fen gives "￥12.50" and 5 fen gives "￥0.05".
		return "￥" + new DecimalFormat("0.00").format(priceFen / 100.0);
	}

	/** 服务费比例（小数，如 0.1）的百分数显示 "10%" */
	public static String getResourceRate(float rate) {
		// Multiplies by 100 and keeps at most two decimals: 0.1 gives "10%" and 0.125 gives
		// "12.5%".
		return new DecimalFormat("0.##").format(rate * 100) + "%";
	}

	// ================================================================ 时光戳、年级、年龄、名称

	/** 时光戳（"yyyy-MM"、"yyyy" 或 "MM"）的显示：2024年03月 / 2024年 / 03月 */
	public static String showTimestampYMstr(String timestamp) {
		if (StringUtil.isEmpty(timestamp)) {
			return "";
		}
		String t = timestamp.trim();
		// Year and month are split on "-"; text without a dash yields one part and falls to the
		// single-number branch.
		String[] parts = t.split("-");
		// Both parts must be numeric. The month is parsed and zero-padded, so "2024-3" gives
		// "2024年03月".
		if (parts.length >= 2 && StringUtil.isNumeric(parts[0]) && StringUtil.isNumeric(parts[1])) {
			return parts[0] + "年" + pad2(Integer.parseInt(parts[1])) + "月";
		}
		if (StringUtil.isNumeric(t)) {
			// A single number of exactly 4 characters is taken as a year ("2024" gives "2024年");
			// any other length is a month, so "3" gives "03月".
			return t.length() == 4 ? t + "年" : pad2(Integer.parseInt(t)) + "月";
		}
		// Text matching neither form is returned trimmed but otherwise unchanged.
		return t;
	}

	/** 时光戳：yyyy-MM */
	public static String getYearMonthstr(int year, int month) {
		// Produces the form read back by showTimestampYMstr: (2024, 3) gives "2024-03".
		return year + "-" + pad2(month);
	}

	/** 只有月份的时光戳：MM */
	public static String getMonthstr(int month) {
		return pad2(month);
	}

	private static String pad2(int n) {
		// Only values below 10 get a leading zero: 3 gives "03" and 12 stays "12".
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	/** 班级名：形如 "3-2"、"3,2" 的写成 "3年级2班"，只有数字的写成 "3年级"，其他原样 */
	public static String getGradeStr(String className) {
		if (StringUtil.isEmpty(className)) {
			return "";
		}
		String s = className.trim();
		// Matches two digit runs separated by one or more non-digits, so "3-2", "3,2" and "3班2"
		// all give "3年级2班". The pattern is compiled on every call.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d+)[^\\d]+(\\d+)$").matcher(s);
		if (m.matches()) {
			return m.group(1) + "年级" + m.group(2) + "班";
		}
		if (StringUtil.isNumeric(s)) {
			return s + "年级";
		}
		return s;
	}

	/** 由生日算周岁；解析不了时为空串 */
	public static String getAge(String birthday) {
		// Parsing is left to DateUtil.stringToDate; a null result, such as for unparsable text,
		// yields an empty string.
		java.util.Date d = DateUtil.stringToDate(birthday);
		if (d == null) {
			return "";
		}
		Calendar b = Calendar.getInstance();
		b.setTime(d);
		Calendar now = Calendar.getInstance();
		// Age is the year difference, minus one when today's day of year is still before the
		// birth's day of year. Born on day 200 of 2010 and checked on day 100 of 2024 gives 14 - 1
		// = 13.
		int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
		if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		// A birthday in the future would give a negative age, so the result is floored at 0.
		return String.valueOf(Math.max(age, 0));
	}

	/** 云包名称：有名称用名称，否则为内容类型加今天的日期，如 "照片20240305" */
	public static String getPackNamestr(Context context, String type, String name) {
		if (!StringUtil.isEmpty(name)) {
			return name;
		}
		String caption;
		// Known type strings map to a caption; any other or null type uses the generic "云包". The
		// date suffix comes from DateUtil.getNowDateString2.
		if ("photo".equals(type)) {
			caption = "照片";
		} else if ("video".equals(type)) {
			caption = "视频";
		} else if ("file".equals(type)) {
			caption = "文件";
		} else if ("link".equals(type)) {
			caption = "链接";
		} else if ("work".equals(type)) {
			caption = "作品";
		} else {
			caption = "云包";
		}
		return caption + DateUtil.getNowDateString2();
	}

	// ================================================================ 当前用户

	private static LoginInfo login() {
		// Reads the login info held by the SpaceApplication singleton; it may be null, so every
		// caller checks before use.
		return SpaceApplication.getInstance().getLoginInfo();
	}

	/** 是否看的是自己的空间：ccid 为空，或等于登录用户的 suid / ccid */
	public static boolean isMinePage(String ccid) {
		// An empty ccid counts as the user's own page, so callers that pass no id show the current
		// user's space.
		if (StringUtil.isEmpty(ccid)) {
			return true;
		}
		LoginInfo info = login();
		// The id may be either the login's suid or its ccid; either match means the page is the
		// user's own. No login means not own.
		return info != null && (ccid.equals(info.getSuid()) || ccid.equals(info.getCcid()));
	}

	/** 监护（监管）账号：服务器在登录信息的 subscriber_category 里标为 "super" */
	public static boolean isSuperUser() {
		LoginInfo info = login();
		return info != null && "super".equals(info.getSubscriber_category());
	}

	/** 会员：is_vip 为 1，且 vip_expires（秒）未到或为 0（不限期） */
	public static boolean isMemberVip() {
		LoginInfo info = login();
		if (info == null || info.getIs_vip() != 1) {
			return false;
		}
		long expires = info.getVip_expires();
		// vip_expires is in seconds and is multiplied by 1000 to compare with milliseconds. 0 or
		// less means no expiry; otherwise expires=1700000000 stays valid while the current time is
		// before 1700000000000 ms.
		return expires <= 0 || expires * 1000L > System.currentTimeMillis();
	}

	/** 在校学生账号：绑定用户列表里这个 suid 属于某个学校 */
	public static boolean isAtSchoolUser(String suid) {
		List<MutiUser> users = SpaceApplication.getInstance().getMultiUsers();
		if (users == null || StringUtil.isEmpty(suid)) {
			return false;
		}
		// The first bound user with a matching suid decides; a school_oid above 0 means the
		// account belongs to a school.
		for (MutiUser user : users) {
			if (user != null && suid.equals(user.getSuid())) {
				return user.getSchool_oid() > 0;
			}
		}
		return false;
	}

	/** 从服务器刷新当前用户的资料（切换用户后） */
	public static void getUserInfo() {
		SpaceApplication.getInstance().getUerInfo();
	}

	// ================================================================ 版本、安装、权限、设备

	/** versionCode */
	public static int getVersion(Context context) {
		try {
			// Flags 0 asks for basic package info only; asking for the app's own package name is
			// not expected to throw, but the catch returns 0 if it does.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** versionName */
	public static String getVersionName(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionName == null ? "" : pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 有新版本时打开更新提示：isUrgency 为 true 是强制更新页（不能取消），否则为可选更新页。
	 * extras 里的值一并放进页面的 Intent（可为 null）。
	 */
	public static void updateVersion(Context context, UpdateBean bean, boolean isUrgency, Bundle extras) {
		if (context == null || bean == null) {
			return;
		}
		// The urgent flag alone chooses the forced-update page or the optional one; both receive
		// the same extras.
		Intent intent = new Intent(context, isUrgency ? UpdateUrgencyActivity.class : UpdateActivity.class);
		intent.putExtra("data", bean);
		if (extras != null) {
			// Extras are added after "data", so an extra using the key "data" would replace the
			// bean.
			intent.putExtras(extras);
		}
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context, such as a service or the
			// application, needs FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 旧系统上打开“允许未知来源”；8.0 起需用户在设置页授权，由调用处打开设置页 */
	public static void allowUnKnowSrc(Context context) {
		try {
			// Only before API 26 does a global unknown-sources setting exist; from 26 this method
			// does nothing and permission is granted per app in Settings.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
				Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
			}
		} catch (Exception e) {
			// 没有 WRITE_SECURE_SETTINGS 时系统拒绝，安装时由系统再询问
			LogUtils.error("allowUnKnowSrc: " + e.getMessage());
		}
	}

	/** 安装已下载的升级包（SpaceApplication.saveFileName），从“允许安装”设置页返回后调用 */
	public static void installApp(Context context) {
		// The path is the one SpaceApplication recorded for the downloaded package; an empty path
		// or a missing file makes this a no-op.
		String path = SpaceApplication.getInstance().saveFileName;
		if (StringUtil.isEmpty(path) || !new File(path).exists()) {
			return;
		}
		File apk = new File(path);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= 24) {
			Uri uri = FileProvider.getUriForFile(context, "cc.xwg.space.fileProvider", apk);
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			i.setDataAndType(uri, "application/vnd.android.package-archive");
		} else {
			i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		}
		context.startActivity(i);
	}

	/** 申请一项运行时权限，结果回到 activity 的 onRequestPermissionsResult(requestCode, …) */
	public static void requestPermission(Activity activity, String permission, int requestCode) {
		// No request is made when the permission is already granted, so the callback only arrives
		// when the system actually asks the user.
		if (activity == null || PermissionUtils.isGranted(activity, permission)) {
			return;
		}
		ActivityCompat.requestPermissions(activity, new String[] { permission }, requestCode);
	}

	public static boolean isPermissionGranted(int[] grantResults) {
		return PermissionUtils.isPermissionGranted(grantResults);
	}

	/** 手机里装有 QQ（或 TIM） */
	public static boolean isQQClientAvailable(Context context) {
		PackageManager pm = context.getPackageManager();
		// Tries three package names in order; the first one installed returns true, and
		// NameNotFoundException means that package is absent.
		for (String pkg : new String[] { "com.tencent.mobileqq", "com.tencent.tim", "com.tencent.qqlite" }) {
			try {
				pm.getPackageInfo(pkg, 0);
				return true;
			} catch (PackageManager.NameNotFoundException ignored) {
			}
		}
		return false;
	}

	/** 设备标识：ANDROID_ID */
	public static String getDeviceId2(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID is turned into an empty string.
		return id == null ? "" : id;
	}

	// ================================================================ 推送、角标、通知

	/** 初始化友盟推送（同意隐私政策后） */
	public static void registerUmengPush(Context context) {
		PushHelper.init(context);
	}

	/** 把推送注册得到的 deviceToken 报给服务器，绑定到当前用户；还没有 token 时不发 */
	public static void setDevicetoken(Context context) {
		// The token is read from the same preferences key the push registration saves it under.
		// getString returns "" when it was never saved, so the empty check covers both cases.
		String token = SharedPrefrenceUtil.getInstance(context).getString("deviceToken");
		LoginInfo info = login();
		if (StringUtil.isEmpty(token) || info == null || StringUtil.isEmpty(info.getUuid())) {
			return;
		}
		// The server call is fire-and-forget: success is only logged, and network failure and
		// timeout are ignored on purpose.
		SpaceHttpRequest.getInstance().refreshDeviceToken(context, info.getUuid(), token,
				new SpaceHttpHandler<BaseBean>(context, false) {
					@Override
					public void onGetDataSuccess(BaseBean obj) {
						LogUtils.info("setDevicetoken", obj == null ? "" : "status " + obj.getStatus());
					}

					@Override
					public void onNetWorkFailure() {
						// 后台上报，失败不打扰用户
					}

					@Override
					public void onNetWorkTimeOut() {
					}
				});
	}

	/** 桌面图标角标清零 */
	public static void resetBadgeCount(Context context) {
		setBadgeCount(context, 0);
	}

	/**
	 * 桌面图标角标：记在 SpaceApplication.badgeCount，并发出各桌面通用的角标广播。
	 */
	public static void setBadgeCount(Context context, int count) {
		if (context == null) {
			return;
		}
		// Negative counts are clamped to 0.
		int n = Math.max(count, 0);
		// The count is stored on SpaceApplication before the launcher lookup, so it is kept even
		// when no broadcast can be sent.
		SpaceApplication.getInstance().badgeCount = n;
		String launcher = launcherClassName(context);
		if (launcher == null) {
			return;
		}
		// Sends a generic badge broadcast naming this package and its launcher activity; launchers
		// that do not listen for this action simply ignore it.
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", n);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launcher);
		context.sendBroadcast(intent);
	}

	private static String launcherClassName(Context context) {
		// Finds this app's own launcher activity by querying MAIN/LAUNCHER within its package and
		// taking the first match; null when none is found.
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		main.setPackage(context.getPackageName());
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(main, 0);
		if (list == null || list.isEmpty() || list.get(0).activityInfo == null) {
			return null;
		}
		return list.get(0).activityInfo.name;
	}

	/**
	 * 看过某类推送后重算角标：type 1 好友推送、2 圈子推送、3 收到的云包，该类计数清零，
	 * 角标 = 三类未读之和。
	 */
	public static void setBadgeCountData(Context context, int type) {
		NoticeNewBean bean = SpaceApplication.getInstance().noticeNewBean;
		if (bean == null) {
			setBadgeCount(context, 0);
			return;
		}
		// The shared NoticeNewBean is changed in place, so other screens that read it see the
		// cleared count. Unknown types clear nothing.
		switch (type) {
		case 1:
			bean.setNew_friend_push(0);
			break;
		case 2:
			bean.setNew_circle_push(0);
			break;
		case 3:
			bean.setNew_received_package(0);
			break;
		default:
			break;
		}
		// Badge is the sum of the three unread counts. With 2 friend, 3 circle and 1 package,
		// setBadgeCountData(context, 2) clears circle and sets the badge to 2 + 0 + 1 = 3.
		setBadgeCount(context, bean.getNew_friend_push() + bean.getNew_circle_push() + bean.getNew_received_package());
	}

	/** 清除本应用在通知栏的所有通知 */
	public static void deleteNotification(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancelAll();
		}
	}

	/** 圈子入口是否显示“新”标记：有未读的好友或圈子推送 */
	public static boolean isShowCommnuityNew(Context context) {
		NoticeNewBean bean = SpaceApplication.getInstance().noticeNewBean;
		return bean != null && (bean.getNew_friend_push() > 0 || bean.getNew_circle_push() > 0);
	}

	/** 同意隐私政策后初始化图片加载（已初始化过则不再做） */
	public static void initImageLoader(Context context) {
		// Guarded by isInited so repeated calls, for example after each consent check, do not
		// initialise the loader twice.
		if (!ImageLoader.getInstance().isInited()) {
			SpaceApplication.getInstance().initImageLoader(context.getApplicationContext());
		}
	}

	// ================================================================ 图片、视频、文件

	/** 位图旋转 degree 度，返回新位图 */
	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// createBitmap fits the output to the rotated bounds, so a 90-degree turn swaps width and
		// height; filtering is on for smoother edges.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 视频的首帧缩略图与时长：返回 {Bitmap 缩略图（取不到为 null）, Integer 时长秒数}；
	 * 路径为空或读不了时返回 null。isNetVideo 为 true 时 path 是网络地址。
	 */
	public static Object[] showVideoThumbnail(boolean isNetVideo, String path) {
		if (StringUtil.isEmpty(path)) {
			return null;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			if (isNetVideo) {
				// Network sources use the overload that takes a header map (empty here); the
				// single-string overload expects a local path.
				retriever.setDataSource(path, new java.util.HashMap<String, String>());
			} else {
				retriever.setDataSource(path);
			}
			// Frame at time 0; it may be null when no frame can be decoded, and that null is
			// returned in the array.
			Bitmap bitmap = retriever.getFrameAtTime(0);
			String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			int seconds = 0;
			if (d != null && StringUtil.isNumeric(d)) {
				// Duration metadata is in milliseconds and is truncated to whole seconds: "90500"
				// gives 90. A missing or non-numeric value leaves 0.
				seconds = (int) (Long.parseLong(d) / 1000);
			}
			return new Object[] { bitmap, Integer.valueOf(seconds) };
		} catch (Exception e) {
			LogUtils.error("showVideoThumbnail: " + e.getMessage());
			return null;
		} finally {
			try {
				// release runs on both the success and the failure path, and any error from it is
				// swallowed so it cannot replace the result.
				retriever.release();
			} catch (Exception ignored) {
			}
		}
	}

	/** 文件内容的 MD5（32 位小写十六进制）；读不了为空串 */
	public static String getFileMD5(File file) {
		if (file == null || !file.isFile()) {
			return "";
		}
		InputStream in = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			in = new BufferedInputStream(new FileInputStream(file));
			byte[] buf = new byte[8192];
			int n;
			// The file is streamed through the digest 8 KB at a time, so large files are never
			// loaded whole.
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				// Each digest byte becomes two hex digits, high nibble first, so 0x0a becomes "0a"
				// and the 16-byte digest always gives 32 characters.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		} finally {
			closeQuietly(in);
		}
	}

	/** 下载用的输入流：http(s) 地址走网络，其他当本地路径；打不开为 null */
	public static InputStream getResStream(String url) {
		if (StringUtil.isEmpty(url)) {
			return null;
		}
		try {
			// Only http and https are fetched over the network; everything else is opened as a
			// local file.
			if (url.startsWith("http://") || url.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30 * 1000);
				conn.setReadTimeout(60 * 1000);
				conn.setDoInput(true);
				conn.connect();
				// Any status outside 200–299 fails: 404 / 100 = 4, so the connection is closed and
				// null is returned.
				if (conn.getResponseCode() / 100 != 2) {
					conn.disconnect();
					return null;
				}
				// The caller owns the returned stream; saveFile closes it.
				return conn.getInputStream();
			}
			String path = url.startsWith("file://") ? url.substring(7) : url;
			return new FileInputStream(path);
		} catch (IOException e) {
			LogUtils.error("getResStream " + url + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * 把下载流写进 file（先写临时文件，写完再改名，避免留下半个文件）。type：1 相册图片，2 视频，3 文件。
	 * 成功为 true。
	 */
	public static boolean saveFile(Context context, InputStream inputStream, File file, String url, int type) {
		if (inputStream == null || file == null) {
			return false;
		}
		File parent = file.getParentFile();
		if (parent != null && !parent.isDirectory()) {
			parent.mkdirs();
		}
		// Data goes to "<target>.part" in the same directory, so the target only appears after a
		// complete write.
		File tmp = new File(file.getPath() + ".part");
		OutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			int n;
			while ((n = inputStream.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.flush();
			out.close();
			// The output is closed before the rename and set to null so that the finally block
			// does not close it again.
			out = null;
			if (file.exists()) {
				// An existing target is deleted first because renameTo onto an existing file may
				// fail on some file systems.
				file.delete();
			}
			boolean ok = tmp.renameTo(file);
			LogUtils.debug("saveFile", (type == 1 ? "image " : type == 2 ? "video " : "file ") + url + " -> " + file + " " + ok);
			return ok;
		} catch (IOException e) {
			LogUtils.error("saveFile " + url + ": " + e.getMessage());
			// On a read or write error only the temporary file is removed; any earlier target has
			// not been touched yet.
			tmp.delete();
			return false;
		} finally {
			closeQuietly(out);
			// The input stream is closed here on every path, including when the write fails.
			closeQuietly(inputStream);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	/** 这个文件是否已下载到下载目录（FileCache.getFileExt 的位置） */
	public static boolean isFileExistExt(Context context, String url, String ext, String title) {
		// Looks in the same FileCache location the download uses; a zero-length file counts as not
		// downloaded.
		File f = new FileCache(context, FileCache.TYPE_FILE).getFileExt(url, ext, title);
		return f.exists() && f.length() > 0;
	}

	/** 仅供查看（保密文件）的副本是否已下载 */
	public static boolean isFileExistExtViews(Context context, String url, String ext, String title) {
		File f = new FileCache(context, FileCache.TYPE_VIEW).getFileExt(url, ext, title);
		return f.exists() && f.length() > 0;
	}

	/** 用系统应用打开已下载的文件 */
	public static void openFileExtName(Context context, String url, String ext, String title) {
		File f = new FileCache(context, FileCache.TYPE_FILE).getFileExt(url, ext, title);
		// The path comes from the same FileCache mapping as isFileExistExt, so callers check that
		// first.
		OpenFiles.openFile(context, f.getPath(), f.getName());
	}

	/** 打开仅供查看的副本 */
	public static void openFileExtNameViews(Context context, String url, String ext, String title) {
		File f = new FileCache(context, FileCache.TYPE_VIEW).getFileExt(url, ext, title);
		OpenFiles.openFile(context, f.getPath(), f.getName());
	}

	/** 存入系统相册（Pictures/xwg/fileName），返回新图片的 Uri；失败为 null */
	public static Uri saveImageToGallery(Context context, Bitmap bitmap, String fileName) {
		if (bitmap == null) {
			return null;
		}
		// The image is written into a "xwg" folder under the shared Pictures directory by
		// ImageUtils.saveImage; a failed write returns null.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "xwg");
		File file = new File(dir, fileName);
		if (!ImageUtils.saveImage(bitmap, file.getAbsolutePath())) {
			return null;
		}
		try {
			ContentValues values = new ContentValues();
			// The file is registered with MediaStore so gallery apps see it at once. The MIME type
			// is always image/jpeg, and if insert gives null or throws, a file Uri is returned
			// instead.
			values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			return uri != null ? uri : Uri.fromFile(file);
		} catch (Exception e) {
			return Uri.fromFile(file);
		}
	}

	/** 闪拍照片在服务器删掉后，去掉本地“已上传”记录（ccflash_medias 里该地址的项） */
	public static void deleleteCCFlashMedias(Context context, String photoUrl) {
		Map<String, CCFlashMediaBean> medias = SpaceApplication.getInstance().ccflash_medias;
		if (medias == null || StringUtil.isEmpty(photoUrl)) {
			return;
		}
		boolean changed = false;
		// Removal goes through the iterator so the map can change during the loop; every entry
		// whose url matches is removed, not only the first.
		for (Iterator<Map.Entry<String, CCFlashMediaBean>> it = medias.entrySet().iterator(); it.hasNext(); ) {
			CCFlashMediaBean bean = it.next().getValue();
			if (bean != null && photoUrl.equals(bean.getUrl())) {
				it.remove();
				changed = true;
			}
		}
		if (changed) {
			// The whole remaining map is written back as JSON under "ccflash_medias", and only
			// when something was removed.
			SharedPrefrenceUtil.getInstance(context).saveString("ccflash_medias", new Gson().toJson(medias));
		}
	}

	// ================================================================ 微信小程序与分享

	/** 默认的小程序（首页） */
	public static MiniProgramBean getWebChatMpBean() {
		MiniProgramBean bean = new MiniProgramBean();
		bean.setUserName(MINI_PROGRAM_USER_NAME);
		bean.setPath(MINI_PROGRAM_PATH);
		bean.setMiniProgramType(0);
		// The bean has two type fields and both are set; miniProgramType() reads them together to
		// pick one.
		bean.setMiniprogramType(0);
		return bean;
	}

	/** 小程序的收件页 */
	public static MiniProgramBean getWebChatMpBeanReceiver() {
		MiniProgramBean bean = getWebChatMpBean();
		bean.setPath(MINI_PROGRAM_RECEIVER_PATH);
		return bean;
	}

	private static IWXAPI wxApi(Context context) {
		// The WeChat API object is created and registered with the app id on every call instead of
		// being kept.
		IWXAPI api = WXAPIFactory.createWXAPI(context, SquareShareLoveActivity.APP_ID_WX, true);
		api.registerApp(SquareShareLoveActivity.APP_ID_WX);
		return api;
	}

	private static int miniProgramType(MiniProgramBean bean) {
		int t = bean.getMiniprogramType();
		// A positive getMiniprogramType wins; otherwise getMiniProgramType is used, floored at 0.
		// Values (0, 2) give 2, and (0, -1) give 0.
		return t > 0 ? t : Math.max(bean.getMiniProgramType(), 0);
	}

	/** 拉起微信打开小程序；没装微信时提示 */
	public static void openWebchatMiniProgram(Context context, MiniProgramBean bean) {
		if (bean == null) {
			return;
		}
		IWXAPI api = wxApi(context);
		// Without WeChat installed, a dialog says so and no request is sent.
		if (!api.isWXAppInstalled()) {
			DialogNewActivity.actionStart(context, "微信未安装");
			return;
		}
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = bean.getUserName();
		req.path = bean.getPath();
		req.miniprogramType = miniProgramType(bean);
		api.sendReq(req);
	}

	/** 打开默认小程序的某一页 */
	public static void openWebchatMiniProgram(Context context, String path) {
		MiniProgramBean bean = getWebChatMpBean();
		// An empty path keeps the default home page.
		if (!StringUtil.isEmpty(path)) {
			bean.setPath(path);
		}
		openWebchatMiniProgram(context, bean);
	}

	/** 网页里要求打开的小程序（闪传） */
	public static void openCCFlashTransferMiniProgram(Context context, String path, String userName, String appId, int type) {
		MiniProgramBean bean = new MiniProgramBean();
		// An empty user name falls back to the default mini program id.
		bean.setUserName(StringUtil.isEmpty(userName) ? MINI_PROGRAM_USER_NAME : userName);
		bean.setPath(path);
		bean.setMiniProgramType(type);
		bean.setMiniprogramType(type);
		openWebchatMiniProgram(context, bean);
	}

	/** 把小程序卡片（闪传相册、资源）分享给微信好友 */
	public static void shareCCFlashTransferMiniProgram(Context context, MiniProgramBean bean) {
		if (bean == null) {
			return;
		}
		IWXAPI api = wxApi(context);
		if (!api.isWXAppInstalled()) {
			DialogNewActivity.actionStart(context, "微信未安装");
			return;
		}
		WXMiniProgramObject obj = new WXMiniProgramObject();
		// webpageUrl is the page the SDK uses when the receiving client cannot open mini programs.
		obj.webpageUrl = "https://share.example";
		obj.userName = bean.getUserName();
		obj.path = bean.getPath();
		obj.miniprogramType = miniProgramType(bean);
		WXMediaMessage msg = new WXMediaMessage(obj);
		msg.title = bean.getTitle();
		msg.description = bean.getTitle();
		// The app launcher icon serves as the card thumbnail; if it cannot be read, the card is
		// sent without one.
		Bitmap logo = ImageUtils.readBitmapResId(context, R.drawable.ic_launcher_4);
		if (logo != null) {
			msg.thumbData = ShareUtils.bmpToByteArray(logo, true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction is made unique with the current time so each request can be told apart
		// in the callback.
		req.transaction = "miniProgram" + System.currentTimeMillis();
		req.message = msg;
		// WXSceneSession sends the card to a chat chosen by the user, not to Moments.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/** 打开底部分享面板（SquareShareLoveActivity） */
	private static void openSharePanel(Context context, ShareLoveDeleteBean bean) {
		// Each share helper below builds a ShareLoveDeleteBean with a type string and a
		// ShareMessageBean, and the panel activity reads it from this one extra.
		Intent intent = new Intent(context, SquareShareLoveActivity.class);
		intent.putExtra(SquareShareLoveActivity.KEY_SHARELOVEDELETE_BEAN, bean);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 分享一张二维码图片（海报）到微信 */
	public static void gotoShareQCodeView(Context context, String qrcodeUrl) {
		ShareMessageBean msg = new ShareMessageBean();
		// The image type shares the picture at url directly, with no web page.
		msg.type = ShareUtils.TYPE_IMG;
		msg.url = qrcodeUrl;
		ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
		bean.type = "qcode";
		bean.url = qrcodeUrl;
		bean.shareMessageBean = msg;
		openSharePanel(context, bean);
	}

	/** 以小程序卡片分享（收集、通知等），卡片图为 imageUrl */
	public static void gotoShareProjectView(Context context, String imageUrl, WebchatShareBean shareBean, WebchatShareMpBean mp) {
		ShareMessageBean msg = new ShareMessageBean();
		msg.type = ShareUtils.TYPE_WEBPAGE;
		msg.thumbPicUrl = imageUrl;
		if (shareBean != null) {
			msg.title = shareBean.getName();
			msg.description = shareBean.getDescription();
		}
		ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
		// A project share carries the mini program bean and uses imageUrl as the card thumbnail.
		bean.type = "project";
		bean.mpBean = mp;
		bean.shareMessageBean = msg;
		openSharePanel(context, bean);
	}

	/** 分享广场作品 */
	public static void goToShare(Context context, SquareInfo info) {
		if (info == null) {
			return;
		}
		ShareMessageBean msg = new ShareMessageBean();
		msg.type = ShareUtils.TYPE_WEBPAGE;
		msg.title = info.getName();
		msg.url = info.getSquare_share_url();
		ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
		bean.type = "square";
		bean.squareInfo = info;
		// The share url is set both on the bean and on the message, and the panel gets the whole
		// SquareInfo as well.
		bean.url = info.getSquare_share_url();
		bean.shareMessageBean = msg;
		openSharePanel(context, bean);
	}

	/** 以链接分享刚发出的云包（闪传链接） */
	public static void goToShareLink(Context context, cc.xwg.space.bean.PackageInfo info) {
		if (info == null) {
			return;
		}
		ShareMessageBean msg = new ShareMessageBean();
		msg.type = ShareUtils.TYPE_WEBPAGE;
		msg.title = info.getName();
		msg.description = info.getName();
		msg.url = info.getSquare_share_url();
		ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
		bean.type = "link";
		bean.packageInfo = info;
		bean.url = info.getSquare_share_url();
		bean.shareMessageBean = msg;
		openSharePanel(context, bean);
	}

	/** 分享活动作品 */
	public static void goToShareCompaign(Context context, CompaignSquareInfo info) {
		if (info == null) {
			return;
		}
		ShareMessageBean msg = new ShareMessageBean();
		msg.type = ShareUtils.TYPE_WEBPAGE;
		msg.title = info.getName();
		msg.url = info.getShare_url();
		ShareLoveDeleteBean bean = new ShareLoveDeleteBean();
		bean.type = "compaign";
		bean.compaignSquareInfo = info;
		bean.url = info.getShare_url();
		bean.shareMessageBean = msg;
		openSharePanel(context, bean);
	}

	/** 收录完成后去看收到的内容：按内容类型打开对应的文件夹列表 */
	public static void receivePackageGotoContentPage(Context context, ReceivePackageResultBean result) {
		if (result == null || StringUtil.isEmpty(result.getType())) {
			return;
		}
		// Only the five known content types open a page; any other type does nothing.
		switch (result.getType()) {
		case "photo":
			AlbumListNew2Activity.actionStart(context);
			break;
		case "video":
			VideoFolderListNew2Activity.actionStart(context);
			break;
		case "file":
			FileFolderListActivity.actionStart(context);
			break;
		case "link":
			LinkFolderListActivity.actionStart(context);
			break;
		case "work":
			WorkFolderListActivity.actionStart(context);
			break;
		default:
			break;
		}
	}

	// ================================================================ 权益提示

	/** 存储已满（超出权益）：提示去“我的权益”购买或升级 */
	public static void showRightDialog(final Activity activity) {
		// Each dialog helper skips a null or finishing activity, because a dialog cannot be
		// attached to a window that is going away.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new CommonDialogNew.Builder(activity)
				.setContent("您的存储空间已用完，请购买或升级存储权益后再上传")
				.setIsCouple(true)
				.setOKContent("去查看")
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming opens "my rights" for purchase or upgrade.
						MyRightsActivity.actionStart(activity);
					}
				}).create().show();
	}

	/** 权益数据获取失败 */
	public static void showRightDialogError(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new CommonDialog.Builder(activity).setContent("获取权益数据失败，请稍后重试").setIsCouple(false)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).create().show();
	}

	/** 24 小时不限存储已过期：购买或升级 */
	public static void showRightDialogBuyorUpgrade(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Uses its own dialog class rather than a text message; the type is fixed at 1.
		new CommonDialogNewBuyOrUpgrade.Builder(activity).setType(1).create().show();
	}

	/** 超出容量但可用 24 小时不限存储 */
	public static void showRightDialog24(Activity activity) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new CommonDialogNew24.Builder(activity).setType(1).create().show();
	}

	/** 非会员发布时空间已用完：提示开通会员 */
	public static void showVipUploadDialogWhenSpaceUsageOut(Activity activity) {
		showVipDialog(activity, "您的空间容量已用完，开通会员可获得更多空间");
	}

	/** 非会员发布时本月上传额度已用完：提示开通会员 */
	public static void showVipUploadDialogWhenMonthUsageOut(final Activity activity) {
		showVipDialog(activity, "您本月的上传额度已用完，开通会员可不受限制");
	}

	private static void showVipDialog(final Activity activity, String content) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new CommonDialogNew.Builder(activity)
				.setContent(content)
				.setIsCouple(true)
				.setOKContent("开通会员")
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming opens the membership page from the same activity.
						activity.startActivity(new Intent(activity, SettingVipActivity.class));
					}
				}).create().show();
	}

	// ================================================================ 收集

	/** 把收集到的提交保存到自己的文件夹 */
	public static void saveCollection(Context context, String collectPackageId, String folderId) {
		saveCollection(context, collectPackageId, folderId, null);
	}

	/** 只保存某个提交者（unionId）的提交；unionId 为空时保存全部 */
	public static void saveCollection(Context context, String collectPackageId, String folderId, String unionId) {
		saveCollection(context, collectPackageId, folderId, unionId, null);
	}

	/** 同上，只保存一种文件（saveType：photo / video / file），为空时全部 */
	public static void saveCollection(final Context context, String collectPackageId, String folderId, String unionId,
			String saveType) {
		LoginInfo info = login();
		RequestParams params = new RequestParams();
		// A logged-out user sends an empty uuid and leaves it to the server to reject.
		params.put("uuid", info == null ? "" : info.getUuid());
		params.put("collect_package_id", collectPackageId);
		params.put("folder_id", folderId);
		// union_id and save_type are sent only when non-empty, and leaving them out means the
		// whole collection is saved.
		if (!StringUtil.isEmpty(unionId)) {
			params.put("union_id", unionId);
		}
		if (!StringUtil.isEmpty(saveType)) {
			params.put("save_type", saveType);
		}
		SpaceClient.getInstance().post(context, URL_SAVE_COLLECTION, params, new SpaceHttpHandler<BaseBean>(context, true) {
			@Override
			public void onGetDataSuccess(BaseBean data) {
				// Status 0 means success. Otherwise the server's message is shown in a dialog, or
				// "保存失败" when there is none.
				if (data != null && data.getStatus() == 0) {
					showToast(context, "保存成功");
				} else if (data != null && !StringUtil.isEmpty(data.getMessage())) {
					DialogNewActivity.actionStart(context, data.getMessage());
				} else {
					DialogNewActivity.actionStart(context, "保存失败");
				}
			}
		});
	}

	// ================================================================ 本地缓存（LitePal）

	private static CacheBean findCache(String resourceId) {
		if (StringUtil.isEmpty(resourceId)) {
			return null;
		}
		// Takes the first row for the id; one row per resourceId is expected because
		// updateCacheStatus reuses an existing row.
		List<CacheBean> list = DataSupport.where("resourceId=?", resourceId).find(CacheBean.class);
		return list != null && list.size() > 0 ? list.get(0) : null;
	}

	/** 缓存状态：1 已缓存，0 未缓存 */
	public static int getCacheStatus(String resourceId) {
		CacheBean cache = findCache(resourceId);
		// No row means not cached, so 0 is returned.
		return cache == null ? 0 : cache.getStatus();
	}

	/** 记下某项的缓存状态（type 见 CACHE_TYPE_*） */
	public static void updateCacheStatus(String resourceId, int status, int type) {
		if (StringUtil.isEmpty(resourceId)) {
			return;
		}
		// Upsert: an existing row is reused and saved again, so repeated calls never add
		// duplicates; type and status are overwritten each time.
		CacheBean cache = findCache(resourceId);
		if (cache == null) {
			cache = new CacheBean();
			cache.setResourceId(resourceId);
		}
		cache.setType(type);
		cache.setStatus(status);
		cache.save();
	}

	/** 同上，并把内容本身存下（缓存）或删掉（取消缓存），供离线查看 */
	public static void updateCacheStatus(String resourceId, int status, int type, ContentInfo contentInfo) {
		updateCacheStatus(resourceId, status, type);
		if (contentInfo == null) {
			return;
		}
		// Status 1 stores the content. Any other status deletes ContentInfo rows whose content_id
		// equals resourceId, so the two ids must be the same value.
		if (status == 1) {
			saveOrUpdateData(contentInfo);
		} else {
			DataSupport.deleteAll(ContentInfo.class, "content_id=?", resourceId);
		}
	}

	/** 相册的缓存状态；取消缓存时一并删掉已下载的图片 */
	public static void updateAlbumCacheStatus(Context context, String albumId, int status, int type) {
		updateCacheStatus(albumId, status, type);
		if (status == 0 && !StringUtil.isEmpty(albumId)) {
			// The album's folder is the parent of the file FileCache maps for an empty photo url;
			// cancelling removes that folder with everything in it.
			File dir = new FileCache(context).getAblumFile(albumId, "").getParentFile();
			deleteDir(dir);
		}
	}

	/** 视频缓存完成（视频与封面都已下载）：记下状态并存下内容，ccid 为所属用户 */
	public static void updateVideoCacheStatus(Context context, String id, String url, ContentInfo contentInfo,
			String ccid, int status, int type) {
		updateCacheStatus(id, status, type, contentInfo);
		LogUtils.debug("updateVideoCacheStatus", ccid + " " + id + " " + url + " status " + status);
	}

	/**
	 * Recursive delete: files and subfolders first, then the folder itself, since a folder must be
	 * empty to be deleted. listFiles is null for a non-folder or on an I/O error.
	 */
	private static void deleteDir(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteDir(f);
				} else {
					f.delete();
				}
			}
		}
		dir.delete();
	}

	/** 存下一条内容（动态、作品、荣誉）；同一 content_id 只保留最新的一条 */
	public static void saveOrUpdateData(ContentInfo contentInfo) {
		if (contentInfo == null || StringUtil.isEmpty(contentInfo.getContent_id())) {
			return;
		}
		// Replace by delete-then-insert keeps at most one row per content_id. The same pattern is
		// used for likes, comments and albums below.
		DataSupport.deleteAll(ContentInfo.class, "content_id=?", contentInfo.getContent_id());
		contentInfo.save();
	}

	/** 存下某项的点赞列表（resourceId 对应的内容） */
	public static void saveOrUpdateData(LikeBean likeBean) {
		if (likeBean == null || StringUtil.isEmpty(likeBean.getResourceId())) {
			return;
		}
		DataSupport.deleteAll(LikeBean.class, "resourceId=?", likeBean.getResourceId());
		likeBean.save();
	}

	/** 存下某项的评论列表 */
	public static void saveOrUpdateData(CommentBean commentBean) {
		if (commentBean == null || StringUtil.isEmpty(commentBean.getResourceId())) {
			return;
		}
		DataSupport.deleteAll(CommentBean.class, "resourceId=?", commentBean.getResourceId());
		commentBean.save();
	}

	/** 离线时的点赞列表 */
	public static List<LikeBean.LikeInfo> getListLike(String resourceId) {
		if (StringUtil.isEmpty(resourceId)) {
			return null;
		}
		List<LikeBean> list = DataSupport.where("resourceId=?", resourceId).find(LikeBean.class);
		if (list == null || list.isEmpty() || StringUtil.isEmpty(list.get(0).getUsers())) {
			return null;
		}
		// The users column holds a JSON array; the TypeToken keeps the element type so Gson builds
		// LikeInfo objects rather than maps.
		return new Gson().fromJson(list.get(0).getUsers(), new TypeToken<List<LikeBean.LikeInfo>>() {
		}.getType());
	}

	/** 离线时的评论列表 */
	public static List<CommentChild> getListComment(String resourceId) {
		if (StringUtil.isEmpty(resourceId)) {
			return null;
		}
		List<CommentBean> list = DataSupport.where("resourceId=?", resourceId).find(CommentBean.class);
		if (list == null || list.isEmpty() || StringUtil.isEmpty(list.get(0).getComments())) {
			return null;
		}
		return new Gson().fromJson(list.get(0).getComments(), new TypeToken<List<CommentChild>>() {
		}.getType());
	}

	/** 清空本地缓存表（切换、注销账号时） */
	public static void deleteDataBase() {
		// Clears these LitePal tables only. The JSON feed cache and the flash-media map in
		// SharedPreferences are left as they are.
		DataSupport.deleteAll(CacheBean.class);
		DataSupport.deleteAll(ContentInfo.class);
		DataSupport.deleteAll(LikeBean.class);
		DataSupport.deleteAll(CommentBean.class);
		DataSupport.deleteAll(NetAlbumInfo.class);
		DataSupport.deleteAll(NetAlbumInfoNew.class);
		DataSupport.deleteAll(ActivityVideoInfo.class);
	}

	/** 内容在服务器删掉后删掉它的本地缓存（module 为内容类型，只作记录） */
	public static void deleteDataBase(String module, String id) {
		if (StringUtil.isEmpty(id)) {
			return;
		}
		// All four tables are cleared by the same id, matched as content_id or resourceId, and
		// module is only logged.
		DataSupport.deleteAll(ContentInfo.class, "content_id=?", id);
		DataSupport.deleteAll(LikeBean.class, "resourceId=?", id);
		DataSupport.deleteAll(CommentBean.class, "resourceId=?", id);
		DataSupport.deleteAll(CacheBean.class, "resourceId=?", id);
		LogUtils.debug("deleteDataBase", module + " " + id);
	}

	/** 存下（或更新）一本相册 */
	public static void updateOrSaveDataNetAlbumNew(NetAlbumInfoNew album) {
		if (album == null || StringUtil.isEmpty(album.getAlbum_id())) {
			return;
		}
		DataSupport.deleteAll(NetAlbumInfoNew.class, "album_id=?", album.getAlbum_id());
		album.save();
	}

	/** 相册改名后更新本地记录 */
	public static void upateAlbumName(NetAlbumInfo album) {
		if (album == null || StringUtil.isEmpty(album.getNetAblum_id())) {
			return;
		}
		// A rename replaces the stored row only when one already exists, so an album that was
		// never saved is not created here.
		List<NetAlbumInfo> list = DataSupport.where("netAblum_id=?", album.getNetAblum_id()).find(NetAlbumInfo.class);
		if (list != null && list.size() > 0) {
			DataSupport.deleteAll(NetAlbumInfo.class, "netAblum_id=?", album.getNetAblum_id());
			album.save();
		}
	}

	public static void upateAlbumName(NetAlbumInfoNew album) {
		if (album == null || StringUtil.isEmpty(album.getAlbum_id())) {
			return;
		}
		List<NetAlbumInfoNew> list = DataSupport.where("album_id=?", album.getAlbum_id()).find(NetAlbumInfoNew.class);
		if (list != null && list.size() > 0) {
			// The same exists-only rule applies to the newer album table, and the replacement goes
			// through updateOrSaveDataNetAlbumNew.
			updateOrSaveDataNetAlbumNew(album);
		}
	}

	/** 相册在服务器删掉后删掉本地记录与缓存状态 */
	public static void deleteAblumInfo(NetAlbumInfo album) {
		if (album == null || StringUtil.isEmpty(album.getNetAblum_id())) {
			return;
		}
		DataSupport.deleteAll(NetAlbumInfo.class, "netAblum_id=?", album.getNetAblum_id());
		DataSupport.deleteAll(CacheBean.class, "resourceId=?", album.getNetAblum_id());
	}

	public static void deleteAblumInfo(NetAlbumInfoNew album) {
		deleteAblumInfoNew(album);
	}

	public static void deleteAblumInfoNew(NetAlbumInfoNew album) {
		if (album == null || StringUtil.isEmpty(album.getAlbum_id())) {
			return;
		}
		DataSupport.deleteAll(NetAlbumInfoNew.class, "album_id=?", album.getAlbum_id());
		DataSupport.deleteAll(CacheBean.class, "resourceId=?", album.getAlbum_id());
	}

	/**
	 * 相册里增删一张照片后更新本地记录的张数：count 为改动前的张数，isAdd 为 false 时减一。
	 * 删掉的照片若已缓存，一并删掉本地文件。
	 */
	public static void updateAlbumPhotoCount(String albumId, int count, NetPhoto photo, boolean isAdd) {
		if (StringUtil.isEmpty(albumId)) {
			return;
		}
		List<NetAlbumInfo> list = DataSupport.where("netAblum_id=?", albumId).find(NetAlbumInfo.class);
		if (list != null && list.size() > 0) {
			NetAlbumInfo album = list.get(0);
			// count is the number before the change: 10 gives 11 on add and 9 on delete, and
			// deleting from 0 stays at 0.
			album.setPhoto_num(Math.max(isAdd ? count + 1 : count - 1, 0));
			DataSupport.deleteAll(NetAlbumInfo.class, "netAblum_id=?", albumId);
			album.save();
		}
		if (!isAdd && photo != null && !StringUtil.isEmpty(photo.getPhoto_url())) {
			// The cached file of a deleted photo is found through the same FileCache mapping used
			// when it was downloaded.
			File f = new FileCache(SpaceApplication.getInstance()).getAblumFile(albumId, photo.getPhoto_url());
			if (f.exists()) {
				f.delete();
			}
		}
	}

	/** 存下某用户的视频列表（取代以前存的） */
	public static void saveVideoData(List<ActivityVideoInfo> list, String ccid) {
		if (list == null || StringUtil.isEmpty(ccid)) {
			return;
		}
		// The user's earlier rows are dropped before the new list is stored, and each item is
		// stamped with ccid so getVideoList can filter by user.
		DataSupport.deleteAll(ActivityVideoInfo.class, "ccid=?", ccid);
		for (ActivityVideoInfo info : list) {
			if (info != null) {
				info.setCcid(ccid);
				info.save();
			}
		}
	}

	/**
	 * 本地的视频列表（当前用户）：isCacheAll 为 true（“缓存全部视频”打开）时为存下的全部视频，
	 * 否则只有单独缓存过（状态为 1）的视频。
	 */
	public static List<ActivityVideoInfo> getVideoList(boolean isCacheAll) {
		LoginInfo info = login();
		String ccid = info == null ? "" : info.getCcid();
		// The logged-in user's ccid is used; with no login it is "", which matches only rows saved
		// with an empty ccid.
		List<ActivityVideoInfo> all = DataSupport.where("ccid=?", ccid == null ? "" : ccid).find(ActivityVideoInfo.class);
		if (all == null || isCacheAll) {
			return all;
		}
		List<ActivityVideoInfo> cached = new ArrayList<ActivityVideoInfo>();
		for (ActivityVideoInfo v : all) {
			// Status is looked up per video by video_id, with one CacheBean query for each video
			// in the list.
			if (v != null && getCacheStatus(v.getVideo_id()) == 1) {
				cached.add(v);
			}
		}
		return cached;
	}

	/** 取消全部视频缓存：清掉视频的缓存状态并删掉下载的视频文件 */
	public static void deleteVideoCache() {
		// type is stored as an int but passed as a string argument for the SQL placeholder.
		DataSupport.deleteAll(CacheBean.class, "type=?", String.valueOf(CACHE_TYPE_VIDEO));
		// The video folder is the parent of the path FileCache maps for empty arguments; all
		// downloaded videos in it are deleted.
		File videoDir = new FileCache(SpaceApplication.getInstance(), FileCache.TYPE_VIDEO)
				.getVideoFile("", "").getParentFile();
		deleteDir(videoDir);
	}

	// ================================================================ 动态列表的首屏缓存（JSON）

	private static final String FEED_PREFIX = "feed_cache_";

	/** 存下动态列表的某一页；第一页（页码 ≤ 1）在下次打开时先显示 */
	public static void saveData(List<ActivityInfo> list, String cacheName, int page) {
		// Only the first page (page ≤ 1) is saved, so the cache always holds the first screen;
		// later pages are ignored.
		if (list == null || StringUtil.isEmpty(cacheName) || page > 1) {
			return;
		}
		SharedPrefrenceUtil.getInstance(SpaceApplication.getInstance())
				.saveString(FEED_PREFIX + cacheName, new Gson().toJson(list));
	}

	private static List<ActivityInfo> readFeed(String cacheName) {
		// A missing key gives "" and so an empty list; malformed JSON also gives an empty list, so
		// callers never get null.
		String json = SharedPrefrenceUtil.getInstance(SpaceApplication.getInstance()).getString(FEED_PREFIX + cacheName);
		if (StringUtil.isEmpty(json)) {
			return new ArrayList<ActivityInfo>();
		}
		try {
			List<ActivityInfo> list = new Gson().fromJson(json, new TypeToken<List<ActivityInfo>>() {
			}.getType());
			return list != null ? list : new ArrayList<ActivityInfo>();
		} catch (Exception e) {
			return new ArrayList<ActivityInfo>();
		}
	}

	public static List<ActivityInfo> getHomeActivityList() {
		// These fixed keys must match the cacheName values passed to saveData, here "homecache".
		return readFeed("homecache");
	}

	public static List<ActivityInfo> getMineActivityList() {
		return readFeed("minecache");
	}

	public static List<ActivityInfo> getRecommendActivityList() {
		return readFeed("recommendcache");
	}

	public static List<ActivityInfo> getLatestActivityList() {
		return readFeed("latest");
	}

	public static List<ActivityInfo> getHotActivityList() {
		return readFeed("hot");
	}

	/**
	 * 点赞（type 1）或取消点赞（type 2）后的动态副本，供通知其他页面：is_like 与 like_num 已改好。
	 */
	public static ActivityInfo getActivityInfoByLikeType(ActivityInfo bean, int type) {
		if (bean == null) {
			return null;
		}
		Gson gson = new Gson();
		// A Gson round trip makes a deep copy, so the item in the caller's list stays unchanged.
		ActivityInfo copy = gson.fromJson(gson.toJson(bean), ActivityInfo.class);
		int likes = 0;
		// like_num is kept as text; a non-numeric value counts as 0. With "5", liking gives "6"
		// and unliking gives "4".
		if (StringUtil.isNumeric(copy.getLike_num())) {
			likes = Integer.parseInt(copy.getLike_num());
		}
		// Any type other than 1 is treated as unlike, and the count never drops below 0.
		if (type == 1) {
			copy.setIs_like("1");
			likes++;
		} else {
			copy.setIs_like("0");
			likes = Math.max(likes - 1, 0);
		}
		copy.setLike_num(String.valueOf(likes));
		return copy;
	}

	/** 带 token 的微信服务号接口地址 */
	public static String getWebChatUrl(String url, String token) {
		if (StringUtil.isEmpty(token)) {
			return url;
		}
		// The token is URL-encoded and appended with "&" when the url already has a query: "a?x=1"
		// becomes "a?x=1&token=…"; otherwise "?" is used.
		return url + (url.contains("?") ? "&" : "?") + "token=" + Uri.encode(token);
	}
}
