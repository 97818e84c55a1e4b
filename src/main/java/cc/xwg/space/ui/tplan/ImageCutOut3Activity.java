/*
 * Takes an image path from the "path" extra, checks that the file exists and is non-empty, runs
 * files over 300 KB through ImageUtils.checkBitmapDegree, and loads the result into a
 * ClipImageView. The right title button ("使用") saves the cropped bitmap, or the full loaded
 * bitmap, as a new JPEG under Constants.IMAGE_PATH. It then returns that path with RESULT_OK to
 * the caller, which started it under request 9999. An invalid input file closes the screen at
 * once.
 */
package cc.xwg.space.ui.tplan;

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
public class ImageCutOut3Activity extends PBaseActivity {
    private String path;
    private Bitmap sourceBitmap;
    private ClipImageView clipImageView;

    /**
     * Starts for a result under request 9999 with the image path in the "path" extra, the code and
     * key that ApplyPlanActivity's crop case reads.
     */
    public static void actionStart(Activity activity, String path) {
        activity.startActivityForResult(new Intent(activity, ImageCutOut3Activity.class).putExtra("path", path), 9999);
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
        // 裁剪框 大小
        clipImageView.setCropWindowSize(622, 450);
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightMarkClick();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getIntentData();
    }

    @Override
    protected void setListener() {

    }

    /**
     * Needs storage write permission first; without it PermissionTipsActivity opens with 3. When
     * no crop bitmap is available, the full loaded bitmap is used. If saving fails, RESULT_OK
     * still returns the input path. Only when no bitmap exists at all does a "裁剪失败" dialog appear,
     * and the screen stays open.
     */
    protected void rightMarkClick() {
        try {
            boolean isWrite = PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!isWrite) {
                PermissionTipsActivity.actionStart(this, 3, "");
                return;
            }
            Bitmap bitmap = clipImageView.getCropBitmapWithZip();
            if (bitmap == null) {
                bitmap = sourceBitmap;
            }
            // The output name is the timestamp plus ".jpg" under Constants.IMAGE_PATH, so repeated
            // saves never reuse a name within the same millisecond.
            String cuttingPath = Constants.IMAGE_PATH + System.currentTimeMillis() + ".jpg";
            if (bitmap != null) {
                if (ImageUtils.saveBitmap2File(getApplicationContext(), cuttingPath, bitmap)) {
                    setResult(RESULT_OK, new Intent().putExtra("path", cuttingPath));
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("path", path));
                }
                LogUtils.error("====裁剪===" + cuttingPath);
                finish();
            } else {
                DialogNewActivity.actionStart(getContext(), "裁剪失败");
            }
        } catch (Exception r) {
            r.printStackTrace();
        }
    }


    private void getIntentData() {
        path = getIntent().getStringExtra("path");

        if (TextUtils.isEmpty(path)) {
            SpaceUtils.showToast(this, "文件不可用");
            finish();
            return;
        } else {
            File file = new File(path);
            // A missing or zero-length file closes the screen with a toast, before any image
            // loading starts.
            if (!file.exists() || file.length() <= 0) {
                SpaceUtils.showToast(this, "文件不可用");
                finish();
                return;
            }
            // The size is compared in whole kilobytes by integer division: 307,200 bytes gives 300
            // and is left as is, while 308,224 bytes gives 301 and is processed.
            if (file.length() / 1024 > 300) { //如果图片大于300kb旋转 并且保存到指定目录
                ImageUtils.createCacheImageFile();
                File newFile2 = ImageUtils.checkBitmapDegree(getApplicationContext(), new File(path));
                // If checkBitmapDegree returns null, the original path is kept and loaded
                // unchanged.
                if (newFile2 != null) {
                    path = newFile2.getAbsolutePath();
                }
            }
            ImageLoader.getInstance()
                    .displayImage("file://" + path, clipImageView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // sourceBitmap is set only when loading completes, so a "使用" tap
                            // before then has no fallback bitmap.
                            sourceBitmap = bitmap;
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
        }
    }
}
