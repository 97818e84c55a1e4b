/*
 * A photo picker screen. When the right title action is tapped, it uploads the selected photos
 * through an ImageUploader and then adds them to the album whose id came in the "albumId" extra.
 * The upload runs behind a ProgressDialog that the listener updates. Once the last file is stored,
 * uploadImgToAlbum posts the media list. A failure at either stage closes the dialog and offers a
 * retry. The shared selector's images are cleared when the screen is destroyed.
 */
package cc.xwg.space.ui.netalbum;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.ContentBean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.publish.album.PhotoSelector;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.SpaceUtils;

import com.loopj.android.http.RequestParams;

import java.util.List;

public class NativePhotoListForUploadActivity extends PhotoList2Activity {

	ImageUploader imageUploader;
	private ProgressDialog progressDialog;
	private String albumId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		albumId = getIntent().getStringExtra("albumId");
		imageUploader = new ImageUploader(this);
		progressDialog = new ProgressDialog(this);
	}

	@Override
	protected void rightMarkClick() {
		if (photoSelector.getPhotos().size() == 0) {
			SpaceUtils.showToast(this, "至少选择一张以上图片");
		} else {
			progressDialog.show();
			imageUploader.startUpload(photoSelector.getPhotos(), new IFMediasUploadForQiN.UploadListener() {
				@Override
				public void startUpload() {
					progressDialog.setMessage(" 图片上传中(0%)...");
				}

				@Override
				public void progress(int index, UploadResult uploadResult, int progress) {
					progressDialog.setProgress(progress);
					progressDialog.setMessage(" 图片上传中(" + progress + "%)...");
				}

				@Override
				public void endUpload() {
					// getMediaData returns the same items, now holding their upload results, which
					// are sent as "medias".
					uploadImgToAlbum(imageUploader.getMediaData());
				}

				@Override
				public void error() {
					NativePhotoListForUploadActivity.this.error();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PhotoSelector.getInstance().clearImages();
	}

	private void uploadImgToAlbum(List<MediaData> mediaData) {
		SpaceClient spaceClient = SpaceClient.getInstance();
		RequestParams params = new RequestParams();
		params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
				.getUuid());
		params.put("album_id", albumId);
		params.put("medias", ContentBean.getMediaJsonStr(mediaData));
		params.put("sizeList", ContentBean.getSizeJsonStr(photoSelector
				.getPhotos()));
		// mediatime is the current time in whole seconds.
		params.put("mediatime", String.valueOf(System.currentTimeMillis() / 1000));
		params.put("mobile", "1");
		spaceClient.post(this, "https://api.photo-share.example/Api/Photo/create", params, new SpaceHttpHandler<BaseBean>(this) {

			@Override
			public void onGetDataSuccess(BaseBean data) {
				// Only status 1 counts as success; any other status goes to the retry dialog.
				if (data.getStatus() == 1) {
					SpaceUtils.showToast(NativePhotoListForUploadActivity.this.getContext(), "上传成功");
					progressDialog.dismiss();
					NativePhotoListForUploadActivity.this.finish();
				} else {
					NativePhotoListForUploadActivity.this.error();
				}
			}
		});
	}

	/**
	 * Confirming calls reUpload, which uploads every photo again from the first one with the same
	 * list and listener, even when only the album post failed.
	 */
	private void error() {
		progressDialog.dismiss();
		new CommonDialog.Builder(this).setContent("上传失败，是否重新上传?")
				.setIsCouple(true)
				.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						imageUploader.reUpload();
					}
				})
				.create().show();
	}
}
