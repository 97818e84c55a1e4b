/*
 * Shows a remote photo in a zoomable PhotoView and lets the user turn it in 90-degree steps before
 * handing it to the parent activity's save flow. loadImage fetches the photo with Universal Image
 * Loader. Its listener clears sourceBitmap when loading starts and sets it to the decoded bitmap
 * on completion, so the rotate button has effect only after a load has finished. The save button
 * calls the inherited rightMarkClick, which works on whatever sourceBitmap holds at that moment.
 */
package cc.xwg.space.ui.albumNew;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;

import cc.xwg.space.R;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.SpaceUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoView;

/**
 * 相册照片旋转：Intent 的 "photo" 为 NetPhoto（或 CCFlashNetPhoto）。
 * 右上第二个按钮每点一次转 90 度，保存按钮走 ImageCutOutNewActivity 的上传和 Api/Photo/modify。
 */
public class ImageRotateActivity extends ImageCutOutNewActivity {
	private PhotoView iv;
	private LoadingDialog dialog;
	/**
	 * One placeholder drawable covers the loading, empty-URI and failed states. Caching in memory
	 * and on disk means reopening the same photo does not fetch it again.
	 */
	private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.none_center).showImageForEmptyUri(R.drawable.none_center)
			.showImageOnFail(R.drawable.none_center).cacheInMemory(true).cacheOnDisk(true).build();

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_image_rotate;
	}

	@Override
	protected void findViews() {
		iv = (PhotoView) findViewById(R.id.imagecutout_iv);
		findTitleView();
		// actionName is an inherited field and is set here together with the visible title.
		actionName = "旋转";
		tvTitleBack.setText(getString(R.string.str_back_1));
		setTitleCenterText("旋转");
		ivRight.setImageResource(R.drawable.icon_save_2);
		ivRight.setVisibility(View.VISIBLE);
		ivRight2.setImageResource(R.drawable.icon_rotate_2);
		ivRight2.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		ivRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rightMarkClick();
			}
		});
		ivRight2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 每点一次转 90 度，保存的是转过的图
				if (sourceBitmap != null) {
					// Each rotation is applied to the result of the previous one, so four clicks
					// return the photo to its starting orientation. The null check ignores clicks
					// while a load is running or after it failed, because only onLoadingComplete
					// sets sourceBitmap.
					sourceBitmap = SpaceUtils.rotateBitmap(90, sourceBitmap);
					iv.setImageBitmap(sourceBitmap);
				}
			}
		});
	}

	@Override
	protected void loadImage(String url) {
		// The dialog is created lazily on the first load and reused for any later load on this
		// screen.
		ImageLoader.getInstance().displayImage(url, iv, displayImageOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				if (dialog == null) {
					dialog = new LoadingDialog(ImageRotateActivity.this);
				}
				dialog.loadingSoft();
				// Clearing the bitmap at load start keeps rotate and save from acting on a
				// previous image until the new one arrives.
				sourceBitmap = null;
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				if (dialog != null) {
					// On failure or cancel, sourceBitmap stays null, so rotation stays disabled
					// for this image.
					dialog.dismissDialog();
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (dialog != null) {
					dialog.dismissDialog();
				}
				// This decoded bitmap becomes the starting point for all rotations and for the
				// parent's save.
				sourceBitmap = loadedImage;
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				if (dialog != null) {
					dialog.dismissDialog();
				}
			}
		});
	}
}
