/*
 * Crops the image at a given file path within a 400x400 window and returns the path of the saved
 * result to the caller. actionStart opens the activity for a result with request code 9999.
 * getIntentData checks the file, passes files over 300 KB through ImageUtils.checkBitmapDegree,
 * and loads the image into the ClipImageView, keeping the loaded bitmap as a fallback. The right
 * title button checks write permission and saves the crop, or that fallback, as a JPEG under
 * Constants.IMAGE_PATH. It then finishes with RESULT_OK and a "path" extra.
 */
package cc.xwg.space.ui.setting;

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

public class ImageCutOut2Activity extends PBaseActivity {

    /**
     * Set by the image loader once loading completes and null before that; it is used when the
     * crop returns null.
     */
    private Bitmap sourceBitmap;
    private ClipImageView clipImageView;

    /**
     * Path of the image being cropped; it may be replaced by the file returned from
     * checkBitmapDegree and is returned as the result if saving fails.
     */
    private String path;

    public static void actionStart(Activity ctx, String path) {
        Intent intent = new Intent(ctx, ImageCutOut2Activity.class);
        intent.putExtra("path", path);
        // The caller receives the outcome in onActivityResult under request code 9999.
        ctx.startActivityForResult(intent, 9999);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_image_cut_out2;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleBack.setText("返回");
        setTitleCenterText("裁剪");
        setTitleRightText("使用");

        clipImageView = (ClipImageView) findViewById(R.id.clipImageView);
        clipImageView.setCropWindowSize(400, 400);// 设置答应裁剪的框的大小

        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightMarkClick();
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getIntentData();
    }

    protected void rightMarkClick() {
        try {
            // Without write permission, a tips screen opens and nothing is saved or returned; the
            // user has to press again after granting it.
            if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionTipsActivity.actionStart(this, 3, "");
                return;
            }
            // 获取裁剪后的bitmap
            Bitmap bitmap = clipImageView.getCropBitmapWithZip();
            if (bitmap == null)
                bitmap = sourceBitmap;

            // The current time in milliseconds gives each save a new file name.
            String imgPath = Constants.IMAGE_PATH + System.currentTimeMillis() + ".jpg";
            if (bitmap != null) {
                boolean ok = ImageUtils.saveBitmap2File(getApplicationContext(), imgPath, bitmap);
                if (ok) {
                    setResult(RESULT_OK, new Intent().putExtra("path", imgPath));
                } else {
                    // If writing fails, the result is still RESULT_OK, but it carries the
                    // uncropped source path.
                    setResult(RESULT_OK, new Intent().putExtra("path", path));
                }

                LogUtils.error("====裁剪===" + imgPath);
                finish();
            } else {
                // Reached only when both the crop and the loaded bitmap are null; the activity
                // stays open.
                DialogNewActivity.actionStart(getContext(), "裁剪失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        path = getIntent().getStringExtra("path");

        if (TextUtils.isEmpty(path)) {
            SpaceUtils.showToast(this, "文件不可用");
            finish();
            return;
        }

        File img = new File(path);
        if (!img.exists() || img.length() <= 0) {
            SpaceUtils.showToast(this, "文件不可用");
            finish();
            return;
        }

        // Integer division rounds down to whole KB, so 308,223 bytes gives 300 and is not
        // corrected, while 308,224 bytes gives 301 and is.
        long imgSize = img.length()/1024;
        // 大于300KB时先校正图片角度
        if(imgSize > 300L){
            ImageUtils.createCacheImageFile();
            File simg = ImageUtils.checkBitmapDegree(getApplicationContext(), new File(path));
            // When the check returns null, the original path is kept.
            if(simg != null ){
                path = simg.getAbsolutePath();
            }
        }

        ImageLoader.getInstance().displayImage("file://" + path, clipImageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageId, View view) {
            }

            @Override
            public void onLoadingFailed(String imageId, View view, FailReason paramFailReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap paramBitmap) {
                sourceBitmap = paramBitmap;
            }

            @Override
            public void onLoadingCancelled(String paramString, View paramView) {
            }
        });
    }

    @Override
    protected void setListener() {
    }

}
