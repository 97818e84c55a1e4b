/*
 * Builds resize query URLs, prepares universal-image-loader display options that share one
 * placeholder image, and writes bitmaps to disk as JPEG. Rotation reads the EXIF orientation,
 * draws a rotated copy and saves it under Constants.IMAGE_PATH. Saving a view first draws it on a
 * white bitmap and writes it to a xwg folder in the public Pictures directory. It then registers
 * the file with MediaStore and a media scan broadcast before a toast. Every write goes through
 * writeBitmap, which makes the parent folder and reports success as a boolean.
 */
package cc.xwg.space.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.PackageInfo;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.constants.Constants;

/**
 * 图片工具：七牛缩略图地址，universal-image-loader 的显示选项，图片的保存、旋转校正、存入相册。
 */
public class ImageUtils {

	/** getImageOptionRound 不给半径时的圆角（dp） */
	private static final int DEFAULT_ROUND_DP = 4;

	// ---------------------------------------------------------------- 七牛地址

	/**
	 * 七牛图片处理地址：在 http(s) 地址后加 ?imageView2/mode/w/宽/h/高（宽或高为 0 时不限该边），
	 * interlace 为 true 时再要渐进显示（/interlace/1）。
	 * mode 0 限定长边，1 裁成所给宽高，2 限定宽高内等比缩放。
	 * 本地路径、空地址、已带参数（带签名或已处理）的地址原样返回。
	 */
	public static String getQiNiuAppointSizeUrl(String url, int mode, int width, int height, boolean interlace) {
		if (StringUtil.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))
				|| url.contains("?")) {
			return url;
		}
		// With neither side limited there is no resize to request, so the plain URL is returned.
		if (width <= 0 && height <= 0) {
			return url;
		}
		// For an http URL u, mode 1, width 200, height 0 and interlace true the result is
		// u?imageView2/1/w/200/interlace/1; the zero height adds no /h part.
		StringBuilder sb = new StringBuilder(url);
		sb.append("?imageView2/").append(mode);
		if (width > 0) {
			sb.append("/w/").append(width);
		}
		if (height > 0) {
			sb.append("/h/").append(height);
		}
		if (interlace) {
			sb.append("/interlace/1");
		}
		return sb.toString();
	}

	/** 按所给宽高裁剪的缩略图地址（头像、封面） */
	public static String getQiniuImageUrl(String url, int width, int height) {
		return getQiNiuAppointSizeUrl(url, 1, width, height, true);
	}

	// ---------------------------------------------------------------- 显示选项

	private static DisplayImageOptions.Builder baseBuilder(int resId) {
		// Shared by the fade-in and rounded options. It uses one image for loading, empty URI and
		// failure, caches in memory and on disk, and applies EXIF rotation. RGB_565 decoding takes
		// half the memory of ARGB_8888 but drops transparency. The view is reset before each load
		// so a reused view does not show its previous image.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true);
	}

	/** 默认占位图 R.drawable.none，加载后渐入 */
	public static DisplayImageOptions getImageOption() {
		return getImageOption(R.drawable.none);
	}

	/** 加载中、空地址、失败都显示 resId，加载后渐入 */
	public static DisplayImageOptions getImageOption(int resId) {
		return baseBuilder(resId).displayer(new FadeInBitmapDisplayer(100)).build();
	}

	/** 本地相册图片用：只做内存缓存，按控件大小解码 */
	public static DisplayImageOptions getImageOption2(int resId) {
		// Disk caching is off; EXACTLY scales a large image down to the view size but, unlike
		// EXACTLY_STRETCHED in the base options, does not scale a small one up.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.cacheOnDisk(false)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/** 圆角图，默认半径 4dp */
	public static DisplayImageOptions getImageOptionRound(int resId) {
		return getImageOptionRound(resId, DEFAULT_ROUND_DP);
	}

	/** 圆角图，半径 radiusDp（dp），0 为直角 */
	public static DisplayImageOptions getImageOptionRound(int resId, int radiusDp) {
		// A zero or negative radius gives 0 px; otherwise dp becomes pixels with the application
		// context, e.g. 4 dp at density 2 is 8.5 truncated to 8 px.
		int px = radiusDp <= 0 ? 0 : DensityUitl.dip2px(SpaceApplication.getInstance(), radiusDp);
		return baseBuilder(resId).displayer(new RoundedBitmapDisplayer(px)).build();
	}

	/** 只显示资源图（如“添加”按钮）：不重置、不缓存到磁盘 */
	public static DisplayImageOptions getImageRes(int resId) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	// ---------------------------------------------------------------- 读写

	public static Bitmap readBitmapResId(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, opt);
	}

	private static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
		if (bitmap == null || file == null) {
			return false;
		}
		File parent = file.getParentFile();
		// Parent folders are made here so callers may pass a path in a folder that does not exist
		// yet.
		if (parent != null && !parent.isDirectory()) {
			parent.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file));
			// compress reports its own failure as false. A file that cannot be opened throws
			// FileNotFoundException, an IOException, which also ends as false. The stream is
			// closed in finally either way.
			boolean ok = bitmap.compress(format, quality, out);
			out.flush();
			return ok;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/** 存为 JPEG（质量 100）；成功为 true */
	public static boolean saveImage(Bitmap bitmap, String path) {
		return writeBitmap(bitmap, new File(path), Bitmap.CompressFormat.JPEG, 100);
	}

	/** 存为 JPEG（质量 90，上传用的较小文件）；成功为 true */
	public static boolean saveImage2(Bitmap bitmap, String path) {
		return writeBitmap(bitmap, new File(path), Bitmap.CompressFormat.JPEG, 90);
	}

	/** 裁剪、旋转后的图存到 path（JPEG 质量 100）；成功为 true */
	public static boolean saveBitmap2File(Context context, String path, Bitmap bitmap) {
		return saveImage(bitmap, path);
	}

	/** 存到 Constants.IMAGE_PATH 下以时间命名的文件，返回路径；失败为 null */
	public static String saveBitmap3File(Context context, Bitmap bitmap) {
		String path = Constants.IMAGE_PATH + System.currentTimeMillis() + ".jpg";
		return saveImage(bitmap, path) ? path : null;
	}

	/** 建好校正、裁剪图片用的目录 Constants.IMAGE_PATH */
	public static void createCacheImageFile() {
		File dir = new File(Constants.IMAGE_PATH);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
	}

	/**
	 * 按 EXIF 方向把照片转正：需要旋转时把转正的图存到 Constants.IMAGE_PATH 下新文件并返回它，
	 * 不需旋转或读不出时返回原文件。
	 */
	public static File checkBitmapDegree(Context context, File file) {
		if (file == null || !file.exists()) {
			return file;
		}
		int degree = readPictureDegree(file.getAbsolutePath());
		// Zero covers both an upright photo and an unreadable EXIF block, so the file is returned
		// without decoding.
		if (degree == 0) {
			return file;
		}
		Bitmap src = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (src == null) {
			return file;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// For 90 and 270 degrees width and height swap, so a 4000 by 3000 photo becomes 3000 by
		// 4000; filtering smooths the resampled pixels.
		Bitmap rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
		createCacheImageFile();
		File out = new File(Constants.IMAGE_PATH, "rotate_" + System.currentTimeMillis() + ".jpg");
		boolean ok = writeBitmap(rotated, out, Bitmap.CompressFormat.JPEG, 100);
		// createBitmap can return the source itself, so the copy is recycled separately only when
		// it is a distinct bitmap, and only after the write.
		if (rotated != src) {
			rotated.recycle();
		}
		src.recycle();
		return ok ? out : file;
	}

	private static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations give an angle; mirrored, transposed and undefined
			// orientations give 0, as does an IOException.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	// ---------------------------------------------------------------- 存入相册

	/** 把已存好的图片登记到系统相册，并提示结果 */
	public static void save(Context context, String path) {
		if (!StringUtil.isEmpty(path) && new File(path).exists() && addToGallery(context, new File(path))) {
			SpaceUtils.showToast(context, "已保存到相册");
		} else {
			SpaceUtils.showToast(context, "保存失败");
		}
	}

	/** 云包二维码卡片存入相册 */
	public static void saveViewBitmap(Context context, View view, PackageInfo info) {
		saveViewToGallery(context, view, info != null ? info.getName() : null);
	}

	/** 广场作品二维码卡片存入相册 */
	public static void saveViewBitmap2(Context context, View view, SquareInfo info, int tabType) {
		saveViewToGallery(context, view, info != null ? info.getName() : null);
	}

	/** 活动作品二维码卡片存入相册 */
	public static void saveViewBitmap3(Context context, View view, CompaignSquareInfo info, int tabType) {
		saveViewToGallery(context, view, info != null ? info.getName() : null);
	}

	/** 把界面上的一块画成图片，存到相册目录（文件名为名称加时间），登记到相册并提示 */
	private static void saveViewToGallery(Context context, View view, String name) {
		Bitmap bitmap = viewToBitmap(view);
		if (bitmap == null) {
			SpaceUtils.showToast(context, "保存失败");
			return;
		}
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "xwg");
		// Backslash, slash, colon, star, question mark, quote, angle brackets, bar and whitespace
		// become underscores, so My card/1 becomes My_card_1. An empty name falls back to qrcode,
		// and the millisecond suffix separates repeated saves.
		String base = StringUtil.isEmpty(name) ? "qrcode" : name.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
		File file = new File(dir, base + "_" + System.currentTimeMillis() + ".jpg");
		// && skips the gallery step when writing fails; the bitmap is recycled either way before
		// the toast.
		boolean ok = writeBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 100) && addToGallery(context, file);
		bitmap.recycle();
		SpaceUtils.showToast(context, ok ? "已保存到相册" : "保存失败");
	}

	private static Bitmap viewToBitmap(View view) {
		if (view == null) {
			return null;
		}
		int w = view.getWidth();
		int h = view.getHeight();
		// A view not laid out yet has zero size, so it is measured without limits and laid out at
		// that size before drawing.
		if (w <= 0 || h <= 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			w = view.getMeasuredWidth();
			h = view.getMeasuredHeight();
			view.layout(0, 0, w, h);
		}
		if (w <= 0 || h <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// JPEG keeps no alpha, so the white fill makes transparent areas of the view come out
		// white.
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return bitmap;
	}

	/** 登记到 MediaStore 并通知媒体扫描 */
	private static boolean addToGallery(Context context, File file) {
		try {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			// DATE_ADDED is in seconds, hence the division of the millisecond clock.
			values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
			context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			// 某些系统不允许写 DATA 列，文件已在公共目录，下面的扫描广播仍会收录
			e.printStackTrace();
		}
		// The scan broadcast goes out even when the insert threw, and the method answers true in
		// both cases, so the callers' result rests on the earlier write.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return true;
	}
}
