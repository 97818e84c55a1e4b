/*
 * Lets the user crop an album photo, or keep it whole, and replaces the photo on the server with
 * the result. initData reads the photo from the intent and loads its URL into miv, and the load
 * listener stores the full bitmap in sourceBitmap. Tapping save replaces sourceBitmap with the
 * clipped region when there is one. rightMarkClick then checks storage permission, writes a JPEG
 * and uploads it, and photoModify posts the new URL. On status 0 it updates the photo object,
 * tells the matching album subject and closes; subclasses reuse this path through the protected
 * members.
 */
package cc.xwg.space.ui.albumNew;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CCFlashNetPhoto;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.AlbumUserSubject;
import cc.xwg.space.observer.CCFlashAlbumUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.netalbum.NetPhoto;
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
 * 相册照片裁剪：Intent 的 "photo" 为相册照片 NetPhoto（或 CC 闪拍的 CCFlashNetPhoto）。
 * 裁剪后上传到云存储，再经 Api/Photo/modify 把照片地址换成新图，并通知相册刷新。
 * ImageRotateActivity 沿用这里的保存流程。
 */
public class ImageCutOutNewActivity extends PBaseActivity {
	private ClipImageView clipImageView;
	/**
	 * Shows the loaded photo and supplies the selected region through clip().
	 */
	private MyImageView miv;
	/** 要保存的图 */
	protected Bitmap sourceBitmap;
	/** 成功 / 失败提示里的动作名 */
	protected String actionName = "裁剪";
	/** NetPhoto 或 CCFlashNetPhoto */
	private Object photo;

	@Override
	protected int setContentViewLayout() {
		return R.layout.activity_image_cut_out_new;
	}

	@Override
	protected void findViews() {
		// Runs ahead of the lines that use tvTitleBack and ivRight from the base class.
		findTitleView();
		tvTitleBack.setText("返回");
		setTitleCenterText("裁剪");
		// The right-hand title icon acts as the save button; setListener attaches its handler.
		ivRight.setImageResource(R.drawable.icon_save_2);
		ivRight.setVisibility(View.VISIBLE);
		// The casts assume these ids hold these widget types in the layout; any other type throws
		// ClassCastException when the screen is built.
		clipImageView = (ClipImageView) findViewById(R.id.clipImageView);
		clipImageView.setCropWindowSize(400, 400);
		miv = (MyImageView) findViewById(R.id.miv);
	}

	@Override
	protected void setListener() {
		ivRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// clip() 为空时用载入的整张图
				Bitmap clip = miv.clip();
				// If nothing has loaded yet and clip() is null, sourceBitmap stays null and
				// rightMarkClick shows the failure dialog.
				if (clip != null) {
					sourceBitmap = clip;
				}
				// Runs whether or not a region was clipped.
				rightMarkClick();
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Any other type, or a missing extra, makes getPhotoUrl and getPhotoId return null.
		photo = getIntent().getSerializableExtra("photo");
		String url = getPhotoUrl();
		// With no URL nothing loads, so sourceBitmap stays null and a later save reports failure.
		if (!StringUtil.isEmpty(url)) {
			loadImage(url);
		}
	}

	/** 载入照片，载完后的图作为未裁剪时保存的图 */
	protected void loadImage(String url) {
		// Only completion has any effect. Failures and cancels are silent and leave sourceBitmap
		// unchanged.
		ImageLoader.getInstance().displayImage(url, miv, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Set asynchronously after displayImage, so sourceBitmap stays null until the
				// download completes.
				sourceBitmap = loadedImage;
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * Both accessors branch on the runtime type because photo holds one of two unrelated classes,
	 * and any other type yields null.
	 */
	private String getPhotoId() {
		if (photo instanceof NetPhoto) {
			return ((NetPhoto) photo).getPhoto_id();
		} else if (photo instanceof CCFlashNetPhoto) {
			return ((CCFlashNetPhoto) photo).getPhoto_id();
		}
		return null;
	}

	private String getPhotoUrl() {
		if (photo instanceof NetPhoto) {
			return ((NetPhoto) photo).getPhoto_url();
		} else if (photo instanceof CCFlashNetPhoto) {
			return ((CCFlashNetPhoto) photo).getPhoto_url();
		}
		return null;
	}

	/**
	 * 保存 sourceBitmap：存储权限 -> 存文件 -> 上传 -> photoModify
	 */
	protected void rightMarkClick() {
		// Without write permission, the tips screen opens with code 3 and the save stops; nothing
		// here retries, so the user must tap save again.
		if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			PermissionTipsActivity.actionStart(this, 3, "");
			return;
		}
		// Reached only when neither a load nor a clip has produced a bitmap.
		if (sourceBitmap == null) {
			DialogNewActivity.actionStart(getApplicationContext(), actionName + "失败");
			return;
		}
		// Names the file after the current time in milliseconds, so a time of 5000 gives
		// IMAGE_PATH followed by 5000.jpg.
		String path = Constants.IMAGE_PATH + System.currentTimeMillis() + ".jpg";
		// Has to come before the upload, which reads the file from this same path.
		ImageUtils.saveBitmap2File(getApplicationContext(), path, sourceBitmap);
		// The argument "1" is passed through as given. Progress is ignored, and the cancellation
		// signal always answers false, so the upload cannot be cancelled from here.
		FileUploadQiniuUtil.getInstance(this).uploadFile(new File(path), "1", new UpLoadFileListener() {

			@Override
			public void onSuccess(UploadResult result) {
				if (result != null) {
					// The new address is url and key joined with nothing in between, so url "B/"
					// and key "k.jpg" give "B/k.jpg".
					photoModify(result.url + result.key);
				} else {
					// A null result is treated the same as an upload error.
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
				return false;
			}
		});
	}

	private void photoModify(final String photo_url) {
		String photoId = getPhotoId();
		// With no id, which happens for an unknown photo type or an empty id, the server call is
		// skipped and the failure dialog is shown.
		if (StringUtil.isEmpty(photoId)) {
			DialogNewActivity.actionStart(getApplicationContext(), actionName + "照片失败");
			return;
		}
		RequestParams params = new RequestParams();
		// Sends the current user's uuid, the photo id and the new URL as form fields.
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo().getUuid());
		params.put("photo_id", photoId);
		params.put("photo_url", photo_url);
		SpaceClient.getInstance().post(this, "https://api.example/Api/Photo/modify", params,
				new SpaceHttpHandler<BaseBean>(this, true) {
					@Override
					public void onGetDataSuccess(BaseBean retValue) {
						// Status 0 means success; the photo object is then updated in place with
						// the new URL and time before observers are told.
						if (retValue != null && retValue.getStatus() == 0) {
							SpaceUtils.showToast(getApplicationContext(), actionName + "照片成功");
							String time = DateUtil.showTimeSimpleFormat(System.currentTimeMillis());
							if (photo instanceof NetPhoto) {
								NetPhoto netPhoto = (NetPhoto) photo;
								netPhoto.setPhoto_url(photo_url);
								netPhoto.setModify_at(time);
								AlbumUserSubject.getInstance().modifyNetPhoto(netPhoto);
							} else {
								// This cast holds because getPhotoId only returns a non-empty id
								// for the two photo types, so anything that is not a NetPhoto here
								// is a CCFlashNetPhoto.
								CCFlashNetPhoto ccPhoto = (CCFlashNetPhoto) photo;
								ccPhoto.setPhoto_url(photo_url);
								ccPhoto.setModify_at(time);
								// Each photo type notifies its own album subject singleton through
								// a different method.
								CCFlashAlbumUserSubject.getInstance().refreshPhoto(ccPhoto);
							}
							// Closes only on success, so after a failure the screen stays open for
							// another try.
							finish();
						} else if (retValue != null && !StringUtil.isEmpty(retValue.getMessage())) {
							// A non-empty server message is shown as it is; otherwise the generic
							// text built from actionName is shown.
							DialogNewActivity.actionStart(getApplicationContext(), retValue.getMessage());
						} else {
							DialogNewActivity.actionStart(getApplicationContext(), actionName + "照片失败");
						}
					}
				});
	}
}
