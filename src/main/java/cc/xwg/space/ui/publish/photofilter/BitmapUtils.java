/*
 * Static helpers for the filter editor: readPicDegree gives the EXIF turn, getSampledBitmap
 * decodes a reduced copy, rotateBitmap turns it upright with that degree, and saveBitmap writes
 * the result as JPEG.
 */
package cc.xwg.space.ui.publish.photofilter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 滤镜编辑用的位图工具：读 EXIF 旋转角、按尺寸采样解码、旋转、存成 JPEG。
 */
public class BitmapUtils {

	/** 照片 EXIF 里的旋转角（0、90、180、270）；读不出为 0 */
	public static int readPicDegree(String path) {
		try {
			// A missing tag reads as normal, and mirrored orientations fall to default, so both
			// give 0, as does an unreadable file.
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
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

	/** 解码到不小于 width x height 的最小采样（用于整屏显示） */
	public static Bitmap loadImageByPath(String path, int width, int height) {
		return getSampledBitmap(path, width, height);
	}

	/** 按 2 的幂采样解码，结果的宽高不小于 reqWidth x reqHeight；读不了为 null */
	public static Bitmap getSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The bounds-only pass fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while the next halving still covers the request: 4000x3000 with a
		// request of 1000x700 gives 2 (2000x1500), then 4 (1000x750), and stops before 8
		// (500x375).
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 旋转 degree 度；0 度或空图原样返回 */
	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// A new bitmap is returned and the input is not recycled, so the caller owns both.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 存为 JPEG（质量 100）；成功为 true */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				// If the folders cannot be made, the stream below throws FileNotFoundException,
				// which is caught and gives false.
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			// An existing file at the path is overwritten; the result is whatever compress
			// reports.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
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
}
