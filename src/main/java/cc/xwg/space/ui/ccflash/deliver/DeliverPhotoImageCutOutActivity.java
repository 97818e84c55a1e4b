/*
 * Lets the user crop the photo passed in the intent, then saves the crop back to the server.
 * getIntentData loads the photo URL into miv and keeps the loaded bitmap in sourceBitmap. The save
 * button puts miv's clip into sourceBitmap when the clip yields one. rightMarkClick then writes
 * sourceBitmap to a timestamped JPEG and uploads it, and photoModify posts the returned URL. On a
 * success status the photo object is updated and the activity finishes.
 */
package cc.xwg.space.ui.ccflash.deliver;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CCFlashNetPhoto;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.FileUploadQiniuUtil.UpLoadFileListener;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.ClipImageView;
import cc.xwg.space.widget.MyImageView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;

import java.io.File;

/**
 * 图片裁剪
 */
public class DeliverPhotoImageCutOutActivity extends PBaseActivity {
	private ClipImageView clipImageView;
	private MyImageView miv;
	/**
	 * Bitmap that save uploads: the full loaded image until a clip succeeds, then the clipped
	 * result.
	 */
	private Bitmap sourceBitmap;
	private CCFlashNetPhoto photo;

	/**
	 * Puts the photo under the "photo" extra and starts for a result with request code 9999, which
	 * the caller's onActivityResult has to match.
	 */
	public static void actionStart(Activity context, CCFlashNetPhoto photo) {
		Intent intent = new Intent(context, DeliverPhotoImageCutOutActivity.class);
		intent.putExtra("photo", photo);
		context.startActivityForResult(intent, 9999);
	}

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_image_cut_out_new;
	}

	@Override
	protected void findViews() {
		findTitleView();
		tvTitleBack.setText("返回");
		setTitleCenterText("裁剪");
		ivRight.setImageResource(R.drawable.icon_save_2);
		ivRight.setVisibility(View.VISIBLE);
		clipImageView = (ClipImageView) findViewById(R.id.clipImageView);
		clipImageView.setCropWindowSize(400, 400);
		miv = (MyImageView) findViewById(R.id.miv);
		setTitleRightClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a non-null clip replaces sourceBitmap. A failed clip therefore falls back
				// to the whole loaded image, or to null before loading ends, which rightMarkClick
				// reports with a failure dialog.
				if (miv.clip() != null) {
					sourceBitmap = miv.clip();
				}
				rightMarkClick();
			}
		});
	}

	@Override
	protected void setListener() {
		ivRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same sequence as the title handler, so either tap saves the same way.
				if (miv.clip() != null) {
					sourceBitmap = miv.clip();
				}
				rightMarkClick();
			}
		});

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		getIntentData();
	}

	/**
	 * Storage write permission is needed because the bitmap is first written under
	 * Constants.IMAGE_PATH. Without it the permission tips screen opens with code 3 and nothing is
	 * saved.
	 */
	protected void rightMarkClick() {
		if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionTipsActivity.actionStart(this, 3, "");
			return;
		}
		// The current time in milliseconds names the file, so saves made in different milliseconds
		// write different files.
		String path = Constants.IMAGE_PATH + System.currentTimeMillis() + ".jpg";
		if (sourceBitmap != null) {
			ImageUtils.saveBitmap2File(getApplicationContext(), path, sourceBitmap);
			File file = new File(path);
			FileUploadQiniuUtil.getInstance(this).uploadFile(file, "1", new UpLoadFileListener() {

				@Override
				public void onSuccess(UploadResult result) {
					if (result != null) {
						// The photo address joins the upload result's url prefix and its key, e.g.
						// url "u/" and key "a.jpg" give "u/a.jpg".
						String photo_url = result.url + result.key;
						photoModify(photo_url);
					} else {
						DialogNewActivity.actionStart(getApplicationContext(), "上传失败");
					}

				}

				@Override
				public void onError() {
					DialogNewActivity.actionStart(getApplicationContext(), "上传失败");
				}
			}, new UpProgressHandler() {

				@Override
				public void progress(String key, double percent) {

				}
			}, new UpCancellationSignal() {

				@Override
				public boolean isCancelled() {
					// Returning false means the upload is never cancelled from here; it runs until
					// success or error.
					return false;
				}
			});
		} else {
			DialogNewActivity.actionStart(getApplicationContext(), "裁剪失败");
		}

	}

	/**
	 * Does nothing, and shows nothing, when the photo or its id is missing, so the uploaded file
	 * is then not tied to any photo.
	 */
	private void photoModify(final String photo_url) {
		if (null != photo && !StringUtil.isEmpty(photo.getPhoto_id())) {
			RequestParams params = new RequestParams();
			params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
			params.put("photo_id", photo.getPhoto_id());
			params.put("photo_url", photo_url);
			SpaceClient.getInstance().post(DeliverPhotoImageCutOutActivity.this, "https://api.example/Api/Photo/modify", params,
					new SpaceHttpHandler<BaseBean>(this, true) {
						@Override
						public void onGetDataSuccess(BaseBean retValue) {
							// Status 0 is the success case: the photo object is updated in place
							// with the new URL and the current time as its modify time, then the
							// screen finishes.
							if (retValue != null && retValue.getStatus() == 0) {
								SpaceUtils.showToast(getApplicationContext(), "裁剪照片成功");
								photo.setPhoto_url(photo_url);
								String time = DateUtil.showTimeSimpleFormat(System.currentTimeMillis());
								photo.setModify_at(time);
								finish();
							} else if (retValue != null && !StringUtil.isEmpty(retValue.getMessage())) {
								DialogNewActivity.actionStart(getApplicationContext(), retValue.getMessage());
							} else {
								DialogNewActivity.actionStart(getApplicationContext(), "裁剪照片失败");
							}
						}
					});
		}
	}

	private void getIntentData() {
		// Reads the photo that actionStart put under the same key.
		photo = (CCFlashNetPhoto) getIntent().getSerializableExtra("photo");
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		if (null != photo && !StringUtil.isEmpty(photo.getPhoto_url())) {
			ImageLoader.getInstance().displayImage(photo.getPhoto_url(), miv, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Keeps the full image so that saving works even when the user never changes
					// the crop.
					sourceBitmap = loadedImage;
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}
	}

}
