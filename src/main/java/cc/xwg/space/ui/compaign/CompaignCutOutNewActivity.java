/*
 * Lets the user crop a local image and returns the result to the activity that started it for
 * result with request code 11101. getIntentData checks the passed path, rewrites large files
 * through ImageUtils.checkBitmapDegree, and loads the file into the ClipImageView, keeping the
 * decoded bitmap in sourceBitmap. The title's right button runs rightMarkClick, which needs
 * storage permission. It saves the crop, or sourceBitmap when there is no crop, as a new JPEG
 * under Constants.IMAGE_PATH, then finishes with RESULT_OK and the file path in the "path" extra.
 */
package cc.xwg.space.ui.compaign;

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

public class CompaignCutOutNewActivity extends PBaseActivity {
    private ClipImageView clipImageView;
    /**
     * Set only when ImageLoader finishes decoding; it stays null before that or if loading fails.
     */
    private Bitmap sourceBitmap;
    /**
     * Starts as the intent path and may be replaced by the reprocessed file's path; it is returned
     * as is when saving the crop fails.
     */
    private String path;

    public static void actionStart(Activity context, String path) {
        Intent intent = new Intent(context, CompaignCutOutNewActivity.class);
        intent.putExtra("path", path);
        context.startActivityForResult(intent, 11101);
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
        setTitleRightText("确定");
        tvTitleRight.setBackground(null);
        clipImageView = (ClipImageView) findViewById(R.id.clipImageView);
        clipImageView.setCropWindowSize(1080, 470);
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
            // Without storage permission it opens the permission tips screen and returns, leaving
            // this screen open so the user can tap again.
            if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionTipsActivity.actionStart(this, 3, "");//存储
                return;
            }
            Bitmap crop = clipImageView.getCropBitmapWithZip();


            if (crop == null) {
                crop = sourceBitmap;
            }
            // Named by the current time in milliseconds, so repeated crops produce distinct files.
            String cache2File = Constants.IMAGE_PATH + System.currentTimeMillis() + ".jpg";
            //如果保存失败就返回原来的文件
            if (crop != null) {
                // Both branches report RESULT_OK, so the caller can tell the outcomes apart only
                // by which path comes back.
                if (ImageUtils.saveBitmap2File(this.getApplicationContext(), cache2File, crop)) {

                    setResult(RESULT_OK, new Intent().putExtra("path",cache2File));
                }else{

                    setResult(RESULT_OK, new Intent().putExtra("path",path));
                }
                LogUtils.error("====裁剪==="+cache2File);
                finish();
            }else{
                // Reached when both the crop and sourceBitmap are null, for example when the user
                // taps before the image has loaded.
                DialogNewActivity.actionStart(getApplicationContext(),"裁剪失败");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void getIntentData() {
        path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            SpaceUtils.showToast(this, "文件不可用");
            finish();
        } else {

            File pathFile = new File(path);
            if (pathFile.exists() && pathFile.length() > 0l) {
                //大于300k时重新处理图片
                if(pathFile.length()/1024>300l){
                    ImageUtils.createCacheImageFile();

                    pathFile = ImageUtils.checkBitmapDegree(this.getApplicationContext(),new File(path));
                    // If reprocessing returns null, the original path is kept.
                    if (pathFile != null) {
                        path = pathFile.getAbsolutePath();
                    }
                }

                ImageLoader.getInstance().displayImage("file://" + path, clipImageView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        sourceBitmap = loadedImage;
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                SpaceUtils.showToast(this, "文件不可用");
                finish();
            }

        }
    }
}
