/*
 * Lets the user choose one image from the album picker or the camera, previews it, uploads it
 * through FileUploadQiniuUtil and then sends the uploaded address with the login uuid in an
 * applyTPlan request. The `path` field is the shared state: album (8888), crop (9999) and capture
 * (91) results all act on it, and tv_sure uploads whatever it holds. Once a result comes back, the
 * layouts switch from layout_1 and tv_upload to layout_2 and the reupload row. The upload and
 * reupload buttons are disabled from the start of an upload until the upload fails or the apply
 * request returns. A reply with status 0 finishes the screen.
 */
package cc.xwg.space.ui.tplan;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.TPlanResultBean;
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.listener.PhotoCameraListener;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.publish.album.PhotoList2Activity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.FileCache;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 申请授课计划
 */

public class ApplyPlanActivity extends PBaseActivity implements PhotoCameraListener, View.OnClickListener {
    private TextView tv_upload, tv_reupload, tv_sure;
    private ImageView iv, iv2;
    private ScrollView scroll_view;
    /**
     * layout_1 and tv_upload make up the state before any image is chosen; each result handler
     * hides them and shows layout_2 and layout_reupload instead.
     */
    private LinearLayout layout_1, layout_2, layout_reupload;

    /**
     * Launches this screen with a plain startActivity from the given activity.
     */
    public static void actionStartForResult(Activity c) {
        c.startActivity(new Intent(c, ApplyPlanActivity.class));
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_apply_plan;
    }

    @Override
    protected void findViews() {
        findTitleView();
        iv2 = (ImageView) findViewById(R.id.iv2);
        layout_1 = (LinearLayout) findViewById(R.id.layout_1);
        layout_2 = (LinearLayout) findViewById(R.id.layout_2);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        iv = (ImageView) findViewById(R.id.iv);
        tv_upload = (TextView) findViewById(R.id.tv_upload);
        tv_reupload = (TextView) findViewById(R.id.tv_reupload);
        layout_reupload = (LinearLayout) findViewById(R.id.layout_reupload);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void setListener() {
        iv.setOnClickListener(this);
        tv_upload.setOnClickListener(this);
        tv_reupload.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Title texts come from string resources; the back text is set on the base class's title
        // view found in findViews.
        tvTitleCenter.setText(getString(R.string.str_space_1028));
        tvTitleBack.setText(getString(R.string.str_back_1));
    }

    private void initImageViewData() {
        if (!StringUtil.isEmpty(path)) {
            iv2.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + path, iv, new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_icon) //
                    .showImageForEmptyUri(R.drawable.default_icon) //
                    .showImageOnFail(R.drawable.default_icon) //
                    .cacheInMemory(true) //
                    .cacheOnDisk(true) //
                    .considerExifParams(true) //
                    .displayer(new RoundedBitmapDisplayer(20)) //
                    .build(), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String loadedImageUri, View view, Bitmap loadedImage) {
                    // Portrait bitmaps get the fixed dp_icute_h height and a width scaled by
                    // aspect ratio: with a 300 px height and a 1000x2000 bitmap, w = 300 / 2000 *
                    // 1000 = 150. Square and landscape bitmaps take the else branch, where the
                    // width is fixed instead.
                    if (loadedImage.getHeight() > loadedImage.getWidth()) {
                        int h = (int) ApplyPlanActivity.this.getResources().getDimension(R.dimen.dp_icute_h);
                        int w = (int) (1f * h / loadedImage.getHeight() * loadedImage.getWidth());
                        ViewGroup.LayoutParams params = iv.getLayoutParams();
                        params.width = w;
                        params.height = h;
                        iv.setLayoutParams(params);
                    } else {
                        int w = (int) ApplyPlanActivity.this.getResources().getDimension(R.dimen.dp_icute_w);
                        int h = (int) (1f * w / loadedImage.getWidth() * loadedImage.getHeight());
                        ViewGroup.LayoutParams params = iv.getLayoutParams();
                        params.width = w;
                        params.height = h;
                        iv.setLayoutParams(params);
                    }
                    // The scroll to the bottom runs 300 ms later on the activity's handler, after
                    // the new layout params have had time to apply.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scroll_view.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 300);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Upload and reupload open the same album/camera popup anchored on the content view, with
        // this activity as the PhotoCameraListener; tapping the preview does nothing, and tv_sure
        // uploads the current path.
        switch (v.getId()) {
            case R.id.tv_reupload:
                PopupWindowUtil.getInstance().initPhotoView(ApplyPlanActivity.this, findViewById(R.id.content), this);
                break;
            case R.id.iv:
                break;
            case R.id.tv_upload:
                PopupWindowUtil.getInstance().initPhotoView(ApplyPlanActivity.this, findViewById(R.id.content), this);
                break;
            case R.id.tv_sure:
                uploadHeadImage(path);
                break;
        }
    }


    @Override
    public void photoClick() {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        // The album picker is asked to clip, and its reply comes back under request 8888 with a
        // "path" extra.
        startActivityForResult(new Intent(this, PhotoList2Activity.class).putExtra("isClip", true), 8888);
    }

    @Override
    public void cameraClick() {//先检查权限
        PopupWindowUtil.getInstance().dismissPopuWindow();
        boolean isHasCamera = PermissionUtils.isGranted(this, Manifest.permission.CAMERA);
        if (!isHasCamera) {
            PermissionTipsActivity.actionStart(this, 2, "");
            return;
        }
        boolean isHasWrite = PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!isHasWrite) {
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        takeCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the layouts as they were; a cancelled capture restores the
        // earlier path.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8888://相册
                    if (data != null) {
                        // The returned path is stored before it is checked; the preview loads only
                        // if the file exists, but the layouts switch to the chosen-image state
                        // either way.
                        path = data.getStringExtra("path");
                        if (!StringUtil.isEmpty(path) && new File(path).exists()) {
                            initImageViewData();
                        } else {
                            SpaceUtils.showToast(ApplyPlanActivity.this, "图片选择失败");
                        }
                        layout_reupload.setVisibility(View.VISIBLE);
                        layout_2.setVisibility(View.VISIBLE);
                        layout_1.setVisibility(View.GONE);
                        tv_upload.setVisibility(View.GONE);
                    }
                    break;
                case 9999: //裁剪
                    if (data != null) {
                        // Only the existence of the returned crop file is checked here; the path
                        // field is left as it was.
                        String cuttingPath = data.getStringExtra("path");

                        if (!StringUtil.isEmpty(cuttingPath) && new File(cuttingPath).exists()) {
                            initImageViewData();
                        } else {
                            SpaceUtils.showToast(ApplyPlanActivity.this, "图片选择失败，请重新选择一张头像图片");
                        }
                        layout_reupload.setVisibility(View.VISIBLE);
                        layout_2.setVisibility(View.VISIBLE);
                        tv_upload.setVisibility(View.GONE);
                        layout_1.setVisibility(View.GONE);
                    }
                    break;
                case 91: //拍照
                    // The capture reply carries no data to read; tackPhoto rebuilds the file from
                    // filePath saved in takeCamera.
                    tackPhoto();
                    break;
            }
        } else if (requestCode == 91) {
            path = pathBeforeCamera;
        }

    }

    /**
     * filePath is the capture file name (a timestamp plus ".jpg") resolved through FileCache, path
     * is the image to preview and upload, url is the uploaded address, and pathBeforeCamera holds
     * path during a capture.
     */
    private String filePath;
    private String path, url;
    private String pathBeforeCamera;


    /**
     * An empty path shows a dialog and returns before anything is disabled. Otherwise the loading
     * dialog opens and both pick buttons are disabled. On success the address is result.url joined
     * to result.key (a base "b/" and key "k.jpg" give "b/k.jpg"), and applyTPlan takes over with
     * the dialog closed.
     */
    private void uploadHeadImage(String path) {
        try {
            if (StringUtil.isEmpty(path)) {
                DialogNewActivity.actionStart(getContext(), "您还未选择图片");
                return;
            }
            showLoadingDialog();
            tv_upload.setEnabled(false);
            tv_reupload.setEnabled(false);
            // The upload runs only for a logged-in user whose uuid is non-empty; "1" and the two
            // nulls are passed to the uploader as they are.
            if (!StringUtil.isEmpty(SpaceApplication.getInstance().getLoginInfo().getUuid())) {
                FileUploadQiniuUtil.getInstance(ApplyPlanActivity.this).uploadFile(new File(path), "1", new FileUploadQiniuUtil.UpLoadFileListener() {
                    @Override
                    public void onSuccess(UploadResult result) {
                        url = result.url + result.key;
                        dimissLoadingDialog();
                        applyTPlan(url);
                    }

                    @Override
                    public void onError() {
                        try {
                            // A failed upload gives the buttons back and closes the dialog so the
                            // user can choose again or retry.
                            tv_upload.setEnabled(true);
                            tv_reupload.setEnabled(true);
                            dimissLoadingDialog();
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                }, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty url shows a dialog and sends nothing. Otherwise uuid and url are posted, and every
     * reply path (data, network failure, timeout) re-enables both buttons and closes the dialog.
     * Status 0 shows a toast and finishes the screen. Any other status shows the server message in
     * a dialog, or a generic retry toast when the message is absent or the reply is null.
     */
    private void applyTPlan(String url) {
        if (StringUtil.isEmpty(url)) {
            DialogNewActivity.actionStart(ApplyPlanActivity.this, "您还未上传教师资格证。");
        } else {
            String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
            SpaceHttpRequest.getInstance().applyTPlan(getContext(), uuid, url, new SpaceHttpHandler<TPlanResultBean>(getContext(), true) {
                @Override
                public void onGetDataSuccess(TPlanResultBean d) {
                    tv_upload.setEnabled(true);
                    tv_reupload.setEnabled(true);
                    dimissLoadingDialog();
                    if (d != null && d.getStatus() == 0) {
                        SpaceUtils.showToast(ApplyPlanActivity.this.getContext(), "上传成功");
                        ApplyPlanActivity.this.finish();
                    } else {
                        if (d != null && !StringUtil.isEmpty(d.getMessage())) {
                            DialogNewActivity.actionStart(ApplyPlanActivity.this, d.getMessage());
                        } else {
                            SpaceUtils.showToast(ApplyPlanActivity.this.getContext(), "上传失败，请重试");
                        }
                    }
                }

                @Override
                public void onNetWorkFailure() {
                    // The base handler's failure handling runs first; then the buttons are
                    // re-enabled so the user can try again.
                    super.onNetWorkFailure();
                    tv_upload.setEnabled(true);
                    tv_reupload.setEnabled(true);
                    dimissLoadingDialog();
                }

                @Override
                public void onNetWorkTimeOut() {
                    super.onNetWorkTimeOut();
                    tv_upload.setEnabled(true);
                    tv_reupload.setEnabled(true);
                    dimissLoadingDialog();
                }
            });
        }
    }

    /**
     * Builds a timestamp file name (e.g. 1700000000000 gives "1700000000000.jpg"), resolves it in
     * FileCache and points path at it before launching the camera under request 91. Any exception
     * is only printed, and no camera opens then.
     */
    private void takeCamera() {
        try {
            Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            filePath = System.currentTimeMillis() + ".jpg";
            File takePhotoFile = new FileCache(ApplyPlanActivity.this).getTakePhotoFile(filePath);
            Uri photoURI = Uri.fromFile(takePhotoFile);
            // The old path is kept so that a cancelled capture can put it back in
            // onActivityResult.
            pathBeforeCamera = path;
            path = takePhotoFile.getPath();
            LogUtils.error("path:" + takePhotoFile.getPath());
            intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.N) {
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takePhotoFile));
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, takePhotoFile.getAbsolutePath());
                photoURI = FileProvider.getUriForFile(ApplyPlanActivity.this, "cc.xwg.space.fileProvider", takePhotoFile.getAbsoluteFile());
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            }
            startActivityForResult(intent1, 91);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without storage write permission this requests it with code 15 and returns, leaving the
     * photo unprocessed; with it, processing goes on straight away.
     */
    private void tackPhoto() {
        boolean isWrite = PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!isWrite) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 15);
            return;
        }
        tackPhotoData2();
    }

    private void tackPhotoData2() {
        try {
            // An empty filePath means no capture was started from this screen, so there is nothing
            // to load.
            if (StringUtil.isEmpty(filePath)) {
                return;
            }
            FileCache fileCache = new FileCache(ApplyPlanActivity.this);
            File takePhotoFile = fileCache.getTakePhotoFile(filePath);
            // The captured file is passed through ImageUtils.checkBitmapDegree, and the file it
            // returns becomes path, the image that is previewed and later uploaded.
            File newFile = ImageUtils.checkBitmapDegree(getApplicationContext(), takePhotoFile);
            path = newFile.getPath();
            if (StringUtil.isEmpty(path) || !new File(path).exists()) {
                SpaceUtils.showToast(ApplyPlanActivity.this, "图片选择失败");
            } else {
                initImageViewData();
            }
            // The layouts switch to the chosen-image state even when the file check above failed.
            layout_reupload.setVisibility(View.VISIBLE);
            layout_2.setVisibility(View.VISIBLE);
            tv_upload.setVisibility(View.GONE);
            layout_1.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WeakRefHandler is given this activity; here it only runs the delayed scroll from
     * initImageViewData, and handleMessage just defers to the base class.
     */
    WeakRefHandler handler = new WeakRefHandler(this) {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
        }
    };

}
