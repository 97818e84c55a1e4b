/*
 * Applies colour filters by index: matrixOf builds a ColorMatrix per index, and filterPhoto draws
 * the source through it onto a new bitmap.
 */
package cc.xwg.space.ui.publish.photofilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * 图片滤镜：FILTERS_NAME 里第 i 个名字对应 filterPhoto(bitmap, i) 的效果，0 为原图。
 * 每个滤镜是一个颜色矩阵，画到一张新位图上返回。
 */
public class PhotoProcessing {

	/**
	 * The order is the contract: each index must match its case in matrixOf, and a name without a
	 * case falls to the default identity matrix and gives a plain copy.
	 */
	public static final String[] FILTERS_NAME = { "原图", "黑白", "怀旧", "暖色", "冷色", "鲜艳", "淡雅", "反色" };

	/** 按序号给位图上滤镜，返回新位图；序号越界或空图时原样返回 */
	public static Bitmap filterPhoto(Bitmap bitmap, int position) {
		// Index 0, out-of-range indexes and null return the same object, not a copy, so callers
		// cannot assume a new bitmap.
		if (bitmap == null || position <= 0 || position >= FILTERS_NAME.length) {
			return bitmap;
		}
		// The result is a same-size ARGB_8888 bitmap; the source is left untouched.
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new ColorMatrixColorFilter(matrixOf(position)));
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		return result;
	}

	private static ColorMatrix matrixOf(int position) {
		ColorMatrix matrix = new ColorMatrix();
		switch (position) {
		case 1: // 黑白
			matrix.setSaturation(0);
			break;
		case 2: // 怀旧
			// Each row weights R, G and B into one output channel: pure white gives red 1.351 x
			// 255, clamped to 255.
			matrix.set(new float[] {
					0.393f, 0.769f, 0.189f, 0, 0,
					0.349f, 0.686f, 0.168f, 0, 0,
					0.272f, 0.534f, 0.131f, 0, 0,
					0, 0, 0, 1, 0 });
			break;
		case 3: // 暖色
			matrix.setScale(1.15f, 1.05f, 0.85f, 1f);
			break;
		case 4: // 冷色
			matrix.setScale(0.85f, 1.0f, 1.2f, 1f);
			break;
		case 5: // 鲜艳
			matrix.setSaturation(1.6f);
			break;
		case 6: // 淡雅
			matrix.setSaturation(0.5f);
			ColorMatrix lighten = new ColorMatrix(new float[] {
					1, 0, 0, 0, 30,
					0, 1, 0, 0, 30,
					0, 0, 1, 0, 30,
					0, 0, 0, 1, 0 });
			// postConcat applies the lightening after the desaturation: saturation is halved
			// first, then 30 is added to each channel, clamped at 255.
			matrix.postConcat(lighten);
			break;
		case 7: // 反色
			// Each channel becomes 255 minus itself, so 200 turns into 55; alpha is kept.
			matrix.set(new float[] {
					-1, 0, 0, 0, 255,
					0, -1, 0, 0, 255,
					0, 0, -1, 0, 255,
					0, 0, 0, 1, 0 });
			break;
		default:
			break;
		}
		return matrix;
	}
}
