/*
 * Builds video thumbnails for the publish screen; getVideoThumbnail calls showVideoThumbnail and
 * draws an icon centred on its result.
 */
package cc.xwg.space.ui.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * 发布页用的位图工具：取本地视频的缩略图（可在中间叠一个播放图标）。
 */
public class BitmapUtil {

	/**
	 * 本地视频文件的缩略图（MINI_KIND）；路径为空或取不到时返回 null。
	 */
	public static Bitmap showVideoThumbnail(String videoPath) {
		if (videoPath == null || videoPath.length() == 0) {
			return null;
		}
		try {
			// The platform call returns null when it cannot read the video; exceptions are mapped
			// to null too, so callers only need a null check.
			return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 本地视频的缩略图，中间叠上 iconResId 的图标（如播放按钮）；取不到缩略图时返回图标本身。
	 */
	public static Bitmap getVideoThumbnail(Context context, String videoPath, int iconResId) {
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), iconResId);
		Bitmap thumb = showVideoThumbnail(videoPath);
		if (thumb == null) {
			// When both the thumbnail and the icon are missing, this returns null.
			return icon;
		}
		if (icon == null) {
			return thumb;
		}
		// The copy is mutable because a Canvas can only draw into a mutable bitmap.
		Bitmap result = thumb.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(result);
		// For a 512x384 thumbnail and a 96x96 icon, left = 208 and top = 144; an icon larger than
		// the thumbnail gets negative offsets and is cropped.
		float left = (result.getWidth() - icon.getWidth()) / 2f;
		float top = (result.getHeight() - icon.getHeight()) / 2f;
		canvas.drawBitmap(icon, left, top, null);
		return result;
	}
}
