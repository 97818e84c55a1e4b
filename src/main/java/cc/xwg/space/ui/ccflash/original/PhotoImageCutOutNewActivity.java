/*
 * Shows a photo from the launching intent in a CustomImageCropView, lets the user crop it, and
 * saves the crop as a JPEG that PublishNewService publishes with a replace_photo_id. initData
 * loads the photo URL through ImageLoader and keeps the decoded bitmap in sourceBitmap. Tapping
 * the title's right icon replaces sourceBitmap with getCroppedBitmap() when that is non-null, then
 * rightMarkClick checks storage permission, writes the file and starts the service. The activity
 * observes PublishDataSubject from setListener until onDestroy, and closes after a confirmation
 * dialog once publishing succeeds.
 */
package cc.xwg.space.ui.ccflash.original;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.bean.CCFlashNetPhoto;
import cc.xwg.space.bean.Content2Bean;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceClient;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.observer.CCFlashAlbumUserSubject;
import cc.xwg.space.observer.PublishDataObserver;
import cc.xwg.space.observer.PublishDataSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.PublishNewService;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DateUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.ClipImageView;
import cc.xwg.space.widget.CustomImageCropView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class PhotoImageCutOutNewActivity extends PBaseActivity implements
        PublishDataObserver {

    private ClipImageView clipImageView;
    private CustomImageCropView miv;
    private CCFlashNetPhoto photo;
    /**
     * Starts as the full image from ImageLoader and becomes the crop only when getCroppedBitmap()
     * returns one, so a null crop saves the uncropped image.
     */
    private Bitmap sourceBitmap;
    /**
     * Built on the first upload and reused afterwards; dismissed by both publish callbacks when
     * present.
     */
    private LoadingDialog dialog;

    /**
     * The photo travels under the "photo" key that getIntentData reads with getSerializableExtra;
     * request code 9999 identifies the result for the caller.
     */
    public static void actionStart(Activity context, CCFlashNetPhoto photo) {
        Intent intent = new Intent(context, PhotoImageCutOutNewActivity.class)
                .putExtra("photo", photo);
        context.startActivityForResult(intent, 9999);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_image_cut_out_new_ccflash;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleBack.setText("返回");
        setTitleCenterText("裁剪");
        ivRight.setImageResource(R.drawable.icon_save_2);
        ivRight.setVisibility(View.VISIBLE);

        // Only looked up here; the crop used by the save handlers comes from miv.
        clipImageView = (ClipImageView) findViewById(R.id.clipImageView);
        miv = (CustomImageCropView) findViewById(R.id.miv);

        // getCroppedBitmap() runs twice when it yields a bitmap: once for the null test and once
        // for the assignment.
        setTitleRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (miv.getCroppedBitmap() != null) {
                    sourceBitmap = miv.getCroppedBitmap();
                }
                rightMarkClick();
            }
        });
    }

    @Override
    protected void setListener() {
        // Needed for publishSuccess and publishError to be called on this activity; it is paired
        // with the unregister in onDestroy.
        PublishDataSubject.getInstance().registerDataSubject(this);
        ivRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (miv.getCroppedBitmap() != null) {
                    sourceBitmap = miv.getCroppedBitmap();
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
     * Missing write-storage permission sends the user to the permission tips screen with type 3
     * and stops here, with nothing saved.
     */
    protected void rightMarkClick() {
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        // A millisecond timestamp names the file, so repeated saves create separate files under
        // Constants.IMAGE_PATH.
        String path = Constants.IMAGE_PATH + System.currentTimeMillis() + ".jpg";
        if (sourceBitmap != null) {
            ImageUtils.saveBitmap2File(getApplicationContext(), path, sourceBitmap);
            uploadPhoto(path);
        } else {
            DialogNewActivity.actionStart(getApplicationContext(), "裁剪失败");
        }

    }

    /**
     * When photo or its id is absent, it returns silently after the file was written, with no
     * dialog and no service start. Otherwise one MediaData holding the saved path goes into a
     * Content2Bean of type "ccflash_photo" with the photo id as replace_photo_id, passed under the
     * "data" extra.
     */
    private void uploadPhoto(String path) {
        if (photo != null && !StringUtil.isEmpty(photo.getPhoto_id())) {
            if (dialog == null)
                dialog = new LoadingDialog(this);
            dialog.loading();
            Content2Bean content2Bean = new Content2Bean();
            content2Bean.type = "ccflash_photo";
            content2Bean.replace_photo_id = photo.getPhoto_id();
            MediaData mediaData = new MediaData();
            mediaData.setOriginalDataPath(path);
            ArrayList<MediaData> medias = new ArrayList<>();
            medias.add(mediaData);
            content2Bean.medias = medias;
            Intent intent = new Intent(this, PublishNewService.class);
            intent.putExtra("data", content2Bean);
            startService(intent);
        }
    }

    /**
     * Sends uuid, photo_id and photo_url; status 0 sets the new URL and current formatted modify
     * time on the photo and finishes the activity. Any other result shows the server message, or a
     * fallback when it is empty.
     */
    private void photoModify(final String photo_url) {
        if (photo != null && !StringUtil.isEmpty(photo.getPhoto_id())) {
            RequestParams params = new RequestParams();
            params.put("uuid", SpaceApplication.getInstance().getLoginInfo()
                    .getUuid());
            params.put("photo_id", photo.getPhoto_id());
            params.put("photo_url", photo_url);
            SpaceClient.getInstance().post(this,
                    "https://photos.example/Api/Photo/modify", params,
                    new SpaceHttpHandler<BaseBean>(this, true) {
                        @Override
                        public void onGetDataSuccess(BaseBean data) {
                            if (data != null && data.getStatus() == 0) {
                                SpaceUtils
                                        .showToast(getApplicationContext(), "裁剪照片成功");
                                photo.setPhoto_url(photo_url);
                                String date = DateUtil
                                        .showTimeSimpleFormat(System
                                                .currentTimeMillis());
                                photo.setModify_at(date);
                                finish();
                            } else {
                                if (data != null && !StringUtil.isEmpty(data.getMessage()))
                                    DialogNewActivity.actionStart(
                                            getApplicationContext(),
                                            data.getMessage());
                                else
                                    DialogNewActivity.actionStart(
                                            getApplicationContext(), "裁剪照片失败");
                            }
                        }
                    });
        }
    }

    /**
     * Only onLoadingComplete stores anything. Failure or cancellation leaves sourceBitmap null,
     * and a later save without a crop then reports failure.
     */
    private void getIntentData() {
        photo = (CCFlashNetPhoto) getIntent().getSerializableExtra("photo");
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        display.getMetrics(dm);
        if (photo != null && !StringUtil.isEmpty(photo.getPhoto_url()))
            ImageLoader.getInstance().displayImage(photo.getPhoto_url(), miv,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1,
                                                    FailReason arg2) {
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1,
                                                      Bitmap arg2) {
                            sourceBitmap = arg2;
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                        }
                    });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublishDataSubject.getInstance().unregisterDataSubject(this);
    }

    /**
     * Uses the application-wide photo_url as both the full and the thumbnail URL and asks
     * CCFlashAlbumUserSubject to refresh the photo, but only when that URL is non-empty; the
     * dialog appears regardless.
     */
    @Override
    public void publishSuccess(Object data) {
        try {
            if (dialog != null)
                dialog.dismissDialog();
            if (!StringUtil.isEmpty(SpaceApplication.getInstance().photo_url)) {
                photo.setPhoto_url(SpaceApplication.getInstance().photo_url);
                photo.setThumb_url(SpaceApplication.getInstance().photo_url);
                CCFlashAlbumUserSubject.getInstance().refreshPhoto(photo);
            }

            // Outside touches do not dismiss this dialog, so finish happens only through its
            // confirm button.
            new CommonDialogNew2.Builder(PhotoImageCutOutNewActivity.this)
                    .setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).setContent("裁剪成功").setIsCouple(false).setOutTouchDismiss(false).create()
                    .show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void publishError(Object data) {
        try {
            if (dialog != null)
                dialog.dismissDialog();
            // Leaves the activity open with the chosen crop, so the user can retry the save.
            SpaceUtils.showToast(getApplicationContext(), "裁剪失败");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The start, per-image upload and progress notifications are not used by this screen.
     */
    @Override
    public void startPublishData(Object data) {

    }

    @Override
    public void uploadSuccess(Object content, String imgUrl) {
    }

    @Override
    public void progress(int cur, UploadResult ur, int total) {

    }
}
