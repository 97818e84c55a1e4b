/*
 * Shows the image file named by the path extra in a MyImageView2 and returns a cropped copy to the
 * calling activity. The loaded bitmap is kept in sourceBitmap as a fallback. Pressing save
 * replaces it with miv.clip() when that is non-null, and then rightMarkClick prefers the
 * ClipImageView crop. It writes the chosen bitmap to a new jpg under Constants.IMAGE_PATH and
 * finishes with RESULT_OK and the file path. Without storage write permission it opens the
 * permission tips screen instead and stays open.
 */
package cc.xwg.space.ui.square;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.bean.BaseBean;
import cc.xwg.space.constants.Constants;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.ClipImageView;
import cc.xwg.space.widget.MyImageView2;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class SquareCutOutNew2Activity extends PBaseActivity {
    private ClipImageView clipImageView;
    private Bitmap sourceBitmap;
    private String path;
    private MyImageView2 miv;
    private int type;

    /**
     * Starts the crop screen for a result with request code 9999; actionStart2 differs only in
     * using 11101, so the caller can tell the two uses apart in onActivityResult.
     */
    public static void actionStart(Activity activity, String path, int type) {
        activity.startActivityForResult(new Intent(activity, SquareCutOutNew2Activity.class)
                .putExtra("path", path)
                .putExtra("type", type), 9999);
    }

    public static void actionStart2(Activity activity, String path, int type) {
        activity.startActivityForResult(new Intent(activity, SquareCutOutNew2Activity.class)
                .putExtra("path", path)
                .putExtra("type", type), 11101);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_square_cut_out_new2;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleBack.setText("返回");
        setTitleCenterText("裁剪");
        ivRight.setImageResource(R.drawable.icon_save_2);
        ivRight.setVisibility(View.VISIBLE);

        clipImageView = (ClipImageView) findViewById(R.id.clipImageView);
        miv = (MyImageView2) findViewById(R.id.miv);

        // The same save action is attached here and to ivRight in setListener; clip() replaces
        // sourceBitmap only when non-null, so a failed clip keeps the loaded bitmap.
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (miv.clip() != null) {
                    sourceBitmap = miv.clip();
                }
                rightMarkClick();
            }
        });
    }

    @Override
    protected void setListener() {
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    protected void rightMarkClick() {
        // Without write permission nothing is saved and the activity stays open, so save can be
        // pressed again after the permission is granted.
        if (!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//外部存储器
            PermissionTipsActivity.actionStart(this, 3, "");
            return;
        }
        try {
            // A crop from clipImageView wins over sourceBitmap; when both are null the 裁剪失败 dialog
            // is shown and the activity stays open.
            final Bitmap cropBitmap = clipImageView.getCropBitmapWithZip();

            Bitmap bitmap = sourceBitmap;
            if (cropBitmap != null) bitmap = cropBitmap;

            // The current time in milliseconds names the file, so each save makes a new file
            // rather than overwriting the source image.
            String imagePath = Constants.IMAGE_PATH + System.currentTimeMillis() + ".jpg";

            if (bitmap != null) {
                if (ImageUtils.saveBitmap2File(getApplicationContext(), imagePath, bitmap)) {
                    setResult(RESULT_OK, new Intent().putExtra("path", imagePath));
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("path", path));
                }
                LogUtils.error("====裁剪===" + imagePath);
                finish();
            } else {
                DialogNewActivity.actionStart(getContext(), "裁剪失败");
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, leaving no result set and the screen open.
            e.printStackTrace();
        }
    }

    private void getIntentData() {
        path = getIntent().getStringExtra("path");
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // With an empty path nothing is loaded and sourceBitmap stays null, so saving only works
        // if clip() or the crop view yields a bitmap.
        if (!StringUtil.isEmpty(path)) {
            ImageLoader.getInstance().displayImage("file://" + path, miv, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // Only a completed load sets the fallback bitmap; failed or cancelled loads
                    // leave it null.
                    sourceBitmap = bitmap;
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    private void modifyBanner(final String url) {
        String uuid = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareModifyBanner(this, uuid, url, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean respData) {
                tvTitleRight.setEnabled(true);
                if (respData.getStatus() == 0) {
                    SquareUserSubject.getInstance().modifySquareBanner(url);
                    SpaceUtils.showToast(getContext(), "更换背景成功");
                    finish();
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), respData.getMessage());
                }
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                tvTitleRight.setEnabled(true);
            }

            @Override
            public void onNetWorkTimeOut() {
                super.onNetWorkTimeOut();
                tvTitleRight.setEnabled(true);
            }
        });
    }


}
