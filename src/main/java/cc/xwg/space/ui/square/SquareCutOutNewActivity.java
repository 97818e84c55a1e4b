/*
 * Shows a local image in a cropping view and, on the save action, either returns the cropped
 * image's file path to the caller or uploads it and makes it the user's square banner. The caller
 * passes "path" and "type" extras, and getIntentData loads that file into miv. The loader callback
 * and the save handlers both write to the shared sourceBitmap field. On save, rightMarkClick
 * checks storage permission, writes sourceBitmap to a file, then either sets RESULT_OK or uploads
 * through FileUploadQiniuUtil and calls modifyBanner. modifyBanner reports success to
 * SquareUserSubject.
 */
package cc.xwg.space.ui.square;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import cc.xwg.space.bean.UploadResult;
import cc.xwg.space.http.SpaceHttpHandler;
import cc.xwg.space.http.SpaceHttpRequest;
import cc.xwg.space.observer.SquareUserSubject;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.ui.publish.PBaseActivity;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.FileUploadQiniuUtil;
import cc.xwg.space.util.ImageUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.StringUtil;
import cc.xwg.space.util.permission.PermissionUtils;
import cc.xwg.space.widget.ClipImageView;
import cc.xwg.space.widget.MyImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;

import java.io.File;

public class SquareCutOutNewActivity extends PBaseActivity {
    private ClipImageView clipImageView;
    private MyImageView miv;
    /**
     * Holds the full loaded image once loading completes, and is replaced by the crop when
     * miv.clip() returns one, so a null crop saves the uncropped image instead.
     */
    private Bitmap sourceBitmap;
    private String path;
    /**
     * Read from the "type" extra with default 0; only the value 11 selects the upload-and-banner
     * path, and every other value returns the saved path to the caller.
     */
    private int type;

    /**
     * Both launchers pass identical extras and differ only in request code (9999 here, 11101 in
     * actionStart2), so the caller's onActivityResult tells them apart by that code.
     */
    public static void actionStart(Activity context, String path, int type) {
        context.startActivityForResult(
                new Intent(context, SquareCutOutNewActivity.class).putExtra("path", path).putExtra("type", type), 9999);
    }

    public static void actionStart2(Activity context, String path, int type) {
        context.startActivityForResult(
                new Intent(context, SquareCutOutNewActivity.class).putExtra("path", path).putExtra("type", type), 11101);
    }

    @Override
    protected int setContentViewLayout() {
        return R.layout.activity_square_cut_out_new;
    }

    @Override
    protected void findViews() {
        findTitleView();
        tvTitleBack.setText("返回");
        setTitleCenterText("裁剪");
        ivRight.setImageResource(R.drawable.icon_save_2);
        ivRight.setVisibility(View.VISIBLE);
        clipImageView = (ClipImageView) findViewById(R.id.clipImageView);
        clipImageView.setCropWindowSize(400, 400);
        miv = (MyImageView) findViewById(R.id.miv);

        // A null crop leaves sourceBitmap as it was, which is the loaded image or null if loading
        // has not completed.
        setTitleRightClickListener(new View.OnClickListener() {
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
        // Installs the same crop-then-save handler directly on ivRight.
        ivRight.setOnClickListener(new View.OnClickListener() {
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

    /**
     * The permission check runs before anything is written; without the grant it opens the tips
     * screen and returns without saving or finishing.
     */
    protected void rightMarkClick() {
        if(!PermissionUtils.isGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            PermissionTipsActivity.actionStart(this, 3,"");
            return;
        }

        // Null here means no image finished loading and no crop was produced, for example with an
        // empty path or a failed load.
        if (sourceBitmap != null) {
            String mImagePath = ImageUtils.saveBitmap3File(getApplicationContext(), sourceBitmap);
            // For any type other than 11 the path goes back under the "path" key and the activity
            // closes with RESULT_OK.
            if(type != 11){
                Intent intent = new Intent();
                intent.putExtra("path", mImagePath);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // The progress callback ignores updates, and the cancellation signal always
                // returns false, so this screen never cancels the upload.
                FileUploadQiniuUtil.getInstance(this).uploadFile(new File(mImagePath), "1",
                        new FileUploadQiniuUtil.UpLoadFileListener() {
                            @Override
                            public void onSuccess(UploadResult baseBean) {
                                if (baseBean != null) {
                                    // The banner URL is url immediately followed by key, with no
                                    // separator inserted between them.
                                    String url = baseBean.url + baseBean.key;
                                    modifyBanner(url);
                                } else {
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
        } else {
            DialogNewActivity.actionStart(getContext(), "裁剪失败");
        }
    }

    private void getIntentData() {
        path = getIntent().getStringExtra("path");
        // A missing "type" extra yields 0, which takes the return-path branch.
        type = getIntent().getIntExtra("type", 0);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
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
                    // Only a completed load sets sourceBitmap; a failed or cancelled load leaves
                    // it null, which makes saving show the crop-failed dialog.
                    sourceBitmap = bitmap;
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }


    /**
     * Sends the logged-in user's uuid with the new URL. Status 0 pushes the URL to
     * SquareUserSubject observers, shows a toast and closes; any other status shows the server's
     * message.
     */
    private void modifyBanner(final String url) {
        String user_id = SpaceApplication.getInstance().getLoginInfo().getUuid();
        SpaceHttpRequest.getInstance().ccSquareModifyBanner(this, user_id, url, new SpaceHttpHandler<BaseBean>(this, true) {
            @Override
            public void onGetDataSuccess(BaseBean result) {
                tvTitleRight.setEnabled(true);
                if (result.getStatus() == 0) {
                    SquareUserSubject.getInstance().modifySquareBanner(url);
                    SpaceUtils.showToast(getContext(), "更换背景成功");
                    finish();
                } else {
                    DialogNewActivity.actionStart(getApplicationContext(), result.getMessage());
                }
            }

            @Override
            public void onNetWorkTimeOut() {
                // The base handler's timeout handling runs first, then the title button is
                // re-enabled.
                super.onNetWorkTimeOut();
                tvTitleRight.setEnabled(true);
            }

            @Override
            public void onNetWorkFailure() {
                super.onNetWorkFailure();
                tvTitleRight.setEnabled(true);
            }
        });
    }
}
