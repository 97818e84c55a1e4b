/*
 * Lets the user crop an image file inside a fixed 1080x610 window and returns the result to a
 * caller that started it with request code 11101. initData validates the "path" extra and loads
 * the file into the ClipImageView, remembering the loaded bitmap as a fallback. The title's right
 * button saves the crop as a timestamped JPEG and finishes with RESULT_OK and a "path" extra,
 * while back finishes with RESULT_CANCELED.
 */
package cc.xwg.space.ui.communicate;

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
 * 圈子 - 裁剪
 */

public class ImageCutOutCommunicateActivity extends PBaseActivity {

    private ClipImageView clipImageView;
    private String path;

    /**
     * The caller must handle request code 11101 in its result callback and read the "path" extra.
     */
    public static void actionStart(Activity context, String path) {
        context.startActivityForResult(new Intent(context, ImageCutOutCommunicateActivity.class)
                        .putExtra("path", path),
                11101);
    }

    private void getIntentData() {
        path = getIntent().getStringExtra("path");
        // An empty path, or a missing or zero-length file, finishes at once with a toast, so no
        // crop screen appears and no result is set here.
        if (TextUtils.isEmpty(path)) {
            SpaceUtils.showToast(ImageCutOutCommunicateActivity.this, "文件不可用");
            finish();
        } else {
            File f = new File(path);
            if (!f.exists() || f.length() <= 0) {
                SpaceUtils.showToast(ImageCutOutCommunicateActivity.this, "文件不可用");
                finish();
            } else {
                // The prefix turns the local path into a file URI for ImageLoader.
                ImageLoader.getInstance().displayImage("file://" + path, clipImageView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Kept as the fallback for when the crop view yields no bitmap.
                        sourceBitmap = bitmap;
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
        }
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_image_cut_out_comunicate;
    }

    @Override
    protected void findViews() {
        findTitleView();
        setTitleCenterText("裁剪");
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("使用");
        clipImageView = (ClipImageView) findViewById(R.id.clipImageView);
        // The crop window is fixed at 1080 by 610, a width-to-height ratio of about 1.77.
        clipImageView.setCropWindowSize(1080, 610);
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

    /**
     * Null until the image finishes loading, so a tap before then with no crop bitmap falls
     * through to the failure dialog.
     */
    private Bitmap sourceBitmap;

    @Override
    protected void initData(Bundle savedInstanceState) {
        getIntentData();
    }

    @Override
    protected void back() {
        super.back();
        // The cancelled result tells the caller that no image was chosen.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    protected void rightMarkClick() {
        try {
            if (!PermissionUtils.isGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                PermissionTipsActivity.actionStart(this, 3, "");
                return;
            }

            // Disabled while saving so repeated taps do not save twice; it is re-enabled after
            // both a save and a crop failure.
            tvTitleRight.setEnabled(false);
            Bitmap bitmap = clipImageView.getCropBitmapWithZip();
            // Falls back to the whole loaded image when the crop view returns nothing.
            if (bitmap == null) bitmap = sourceBitmap;
            // The name comes from the current milliseconds, so each save writes a new file under
            // Constants.IMAGE_PATH.
            String newSavePath = Constants.IMAGE_PATH + System.currentTimeMillis() + ".jpg";
            if (bitmap != null) {
                boolean isResult = ImageUtils.saveBitmap2File(
                        ImageCutOutCommunicateActivity.this.getApplicationContext(),
                        newSavePath, bitmap);
                LogUtils.error("isResult:" + isResult);
                // A failed save still returns RESULT_OK, but with the original path, so the caller
                // gets the uncropped image.
                if (isResult) {
                    setResult(Activity.RESULT_OK, new Intent().putExtra(
                            "path", newSavePath));
                } else {
                    setResult(Activity.RESULT_OK, new Intent().putExtra(
                            "path", path));
                }
                LogUtils.error("====裁剪===path" + newSavePath);
                finish();
                tvTitleRight.setEnabled(true);
            } else {
                DialogNewActivity.actionStart(getContext(), "裁剪失败");
                tvTitleRight.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
