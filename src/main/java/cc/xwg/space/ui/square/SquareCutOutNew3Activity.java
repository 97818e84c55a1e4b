/*
 * Crop screen that loads a local image into a ClipImageView with a fixed crop window and returns
 * the cropped image's file path to the caller under request code 11101. getIntentData validates
 * the path, first passes files over 300 KB through ImageUtils.checkBitmapDegree, and keeps the
 * loaded bitmap in sourceBitmap. The 使用 button runs rightMarkClick, which needs storage write
 * permission, prefers the crop over sourceBitmap, saves a new jpg and finishes with RESULT_OK.
 */
package cc.xwg.space.ui.square;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cc.xwg.space.R;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.ClipImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * 图片裁剪页面
 */
public class SquareCutOutNew3Activity extends PBaseActivity {
    private ClipImageView clipImageView;
    private Bitmap sourceBitmap;
    private String path;

    public static void actionStart(Activity activity, String path) {
        activity.startActivityForResult(new Intent(activity, SquareCutOutNew3Activity.class).putExtra("path", path), 11101);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_image_cut_out3;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleBack.setText("返回");
        setTitleCenterText("裁剪");
        setTitleRightText("使用");
        clipImageView = (ClipImageView) findViewById(R.id.clipImageView);
        clipImageView.setCropWindowSize(917, 1223);

        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightMarkClick();
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getIntentData();
    }


    protected void rightMarkClick() {
        try {
            // Permission is checked before any cropping; without it the permission tips screen
            // opens and no result is set yet.
            if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//外部存储器
                PermissionTipsActivity.actionStart(this, 3, "");
                return;
            }
            // Falls back to the loaded bitmap when the crop yields null; if both are null, the
            // 裁剪失败 dialog shows and the screen stays open.
            Bitmap cropBitmap = clipImageView.getCropBitmapWithZip();
            Bitmap bitmap = sourceBitmap;
            if (cropBitmap != null) bitmap = cropBitmap;

            String imagePath = Constants.IMAGE_PATH + System.currentTimeMillis() + ".jpg";

            if (bitmap != null) {
                if (ImageUtils.saveBitmap2File(getApplicationContext(), imagePath, bitmap)) {
                    setResult(RESULT_OK, new Intent().putExtra("path", imagePath));
                } else {
                    // A failed write still returns RESULT_OK with path, which may be the file from
                    // checkBitmapDegree rather than the one passed in.
                    setResult(RESULT_OK, new Intent().putExtra("path", path));
                }
                LogUtils.error("====裁剪===" + imagePath);
                finish();
            } else {
                DialogNewActivity.actionStart(getContext(), "裁剪失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getIntentData() {
        path = getIntent().getStringExtra("path");
        // An empty path, a missing file or a zero-byte file each toast 文件不可用 and close the screen
        // without setting a result, so the caller gets the default cancelled result.
        if (TextUtils.isEmpty(path)) {
            SpaceUtils.showToast(this, "文件不可用");
            finish();
        } else {
            File file = new File(path);
            if (file.exists() && file.length() > 0) {
                // Size in whole kilobytes by integer division: 307,200 bytes gives 300 and is
                // loaded as is, while 308,224 bytes gives 301 and goes through checkBitmapDegree.
                long fileSize = file.length() / 1024;
                if (fileSize > 300L) {
                    // The cache image location is created before checkBitmapDegree runs; when it
                    // returns a file, that file's path replaces path for loading and for the
                    // fallback result.
                    ImageUtils.createCacheImageFile();
                    File checkFile = ImageUtils.checkBitmapDegree(getApplicationContext(), new File(path));
                    if (checkFile != null) path = checkFile.getAbsolutePath();
                }
                ImageLoader.getInstance().displayImage("file://" + path, clipImageView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Only a completed load sets the fallback bitmap; failed or cancelled
                        // loads leave it null.
                        sourceBitmap = bitmap;
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            } else {
                SpaceUtils.showToast(this, "文件不可用");
                finish();
            }
        }
    }
}
