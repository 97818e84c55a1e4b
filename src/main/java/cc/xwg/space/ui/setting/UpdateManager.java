/*
 * Downloads an APK from a given URL on a background thread, shows a non-cancelable progress dialog
 * while it runs, and opens the system installer when the file is complete. showDownloadDialog
 * builds and shows the dialog, then starts the worker thread. The worker writes the shared
 * progress field and posts DOWN_UPDATE, DOWN_OVER or DOWN_FAIL to mHandler, which updates the bar,
 * installs the file, or shows a failure notice and calls the listener. If storage permission is
 * missing, the download stops before it starts. On Android O and later, a missing
 * install-from-unknown-sources permission opens a settings screen with request code 10003, which
 * the hosting Activity must handle in onActivityResult to resume the install.
 */
package cc.xwg.space.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import cc.xwg.space.R;
import cc.xwg.space.SpaceApplication;
import cc.xwg.space.ui.login.DialogNewActivity;
import cc.xwg.space.util.FileCache;
import cc.xwg.space.util.LogUtils;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 类描述： 下载更新安装包，显示下载进度，下载完成后启动安装。
 */
public class UpdateManager {
    public static String NO_NEED = "0";

    public static String NORMAL = "-1";

    public static String IMPORTANT = "-2";

    public static String EMERGENCY = "-3";

    private Context mContext;

    private String updateType;

    private ProgressBar mProgress;

    /**
     * Message codes sent from the download thread to mHandler; handleMessage dispatches on these
     * three values.
     */
    private static final int DOWN_UPDATE = 1;

    private static final int DOWN_OVER = 2;

    private static final int DOWN_FAIL = 3;

    private String apkUrl = "";

    /**
     * saveFileName is formed by plain concatenation with savePath, so savePath must end with a
     * separator for the APK to land inside that folder.
     */
    private String savePath;
    private String saveFileName;
    // 停止下载的标志
    private boolean interceptFlag = false;
    /**
     * Percent complete (0 to 100) written by the worker thread and read by mHandler each time a
     * DOWN_UPDATE message arrives.
     */
    private int progress;
    private Dialog downloadDialog;
    private Thread downLoadThread;

    /**
     * Invoked on DOWN_FAIL; if it was never set through setFailListener, the call throws inside
     * the handler's try and is only logged.
     */
    private UploadFailListener failListener;

    public interface UploadFailListener {
        void onFail();
    }

    /**
     * 构造器
     *
     * @param context
     */
    public UpdateManager(Context context, String Type, String url) {
        this.mContext = context;
        this.updateType = Type;
        this.apkUrl = url;
        // The download folder is resolved once, here, from FileCache under the "update" key, and
        // every later download reuses the same file name.
        this.savePath = new FileCache(context).getDownloadPath("update");
        this.saveFileName = savePath + "xwg.apk";
    }

    /**
     * 显示更新的对话框
     */
    public void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.Dialog3);
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.download_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);

        builder.setView(v);
        downloadDialog = builder.create();
        // Without a cancel option, the dialog is closed only by mHandler on completion or failure,
        // or by the permission branch in the worker.
        downloadDialog.setCancelable(false);
        downloadDialog.show();

        // 屏幕的宽高
        int[] widthAndHeight = SpaceUtils.getDisplayWidthHeight();
        int W = widthAndHeight[0];
        int H = widthAndHeight[1];
        // The dialog is sized after show(), to 4/5 of the screen width and 1/3 of its height; for
        // example, a 1080x1920 display gives 864x640.
        W = W * 4 / 5;
        H = H / 3;
        downloadDialog.getWindow().setLayout(W, H);

        // Starts the download as soon as the dialog is visible, so callers need only this one
        // method.
        downloadApk();
    }


    /**
     * 在子线程下载更新文件
     */
    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Permission is requested only when the context is an Activity (request code 3);
                // the dismiss is posted to mHandler because this code runs off the UI thread.
                if (!PermissionUtils.isGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) && mContext instanceof Activity) {
                    SpaceUtils.requestPermission((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.dismiss();
                        }
                    });
                    return;
                }
                // Unlike installApk, this branch does not stop the download; it only opens the
                // settings screen and continues.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    SpaceUtils.allowUnKnowSrc(mContext);
                    boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
                    LogUtils.error("安装权限hasInstallPermission:" + hasInstallPermission);
                    if (!hasInstallPermission) {
                        startInstallPermissionSettingActivity();
                    }
                }
                URL url = new URL(apkUrl);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();

                // HttpURLConnection returns -1 when the server sends no length, so progress is
                // only meaningful when a length is given.
                int length = conn.getContentLength();

                InputStream is = conn.getInputStream();
                File file = new File(savePath);
                if (!file.exists()) {
                    // mkdir creates only the last folder level, not missing parents.
                    file.mkdir();
                }
                File ApkFile = new File(saveFileName);

                FileOutputStream fos = new FileOutputStream(ApkFile);

                int count = 0;
                byte buf[] = new byte[1024];
                // Each chunk adds numread to count and sets progress = count / length * 100; for
                // example, 512000 of 1024000 bytes gives 50. DOWN_UPDATE is sent before the end
                // check. A read of zero or less (-1 at end of stream) sends DOWN_OVER and leaves
                // the loop. Setting interceptFlag exits the loop without sending DOWN_OVER.
                do {
                    int numread = is.read(buf);
                    count += numread;
                    Float tmpInt = (float) count / length;
                    progress = (int) (tmpInt * 100);

                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread <= 0) {
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);

                fos.close();
                is.close();

            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_FAIL);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_FAIL);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DOWN_FAIL);
            }
        }
    };

    /**
     * 下载apk
     */
    private void downloadApk() {
        // A new thread is created on each call; the Runnable and its shared fields are reused.
        this.downLoadThread = new Thread(mdownApkRunnable);
        this.downLoadThread.start();

    }

    /**
     * 主线程更新进度，处理下载完成和失败
     */
    private WeakRefHandler mHandler = new WeakRefHandler(mContext) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Every branch wraps its work in try/catch, so a failure here is only logged and
                // never reaches the caller.
                case DOWN_UPDATE:
                    try {
                        mProgress.setProgress(progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DOWN_OVER:
                    try {
                        if (downloadDialog.isShowing()) downloadDialog.dismiss();
                        installApk();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DOWN_FAIL:
                    try {
                        if (downloadDialog.isShowing()) downloadDialog.dismiss();
                        // Shows the failure text through DialogNewActivity before notifying the
                        // listener.
                        DialogNewActivity.actionStart(mContext, "下载失败,请重试");
                        failListener.onFail();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 安装apk
     */
    private void installApk() {
        // The path is recorded on the application object before the existence check, so it is set
        // even when no file is found.
        SpaceApplication.getInstance().saveFileName = saveFileName;
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }

        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        i.setAction(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        LogUtils.error("升级安装");
        // Without install permission, this returns after opening settings; the install only
        // resumes if the hosting Activity handles request code 10003.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SpaceUtils.allowUnKnowSrc(mContext);
            boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            LogUtils.error("安装权限hasInstallPermission:" + hasInstallPermission);
            if (!hasInstallPermission) {
                startInstallPermissionSettingActivity();
                return;
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            File file = new File(saveFileName);
            Uri apkUri = FileProvider.getUriForFile(mContext, "cc.xwg.space.fileProvider", file);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        }
        mContext.startActivity(i);

    }

    /**
     * Must be called before the download fails for onFail to be delivered.
     */
    public void setFailListener(UploadFailListener failListener) {
        this.failListener = failListener;
    }


    /**
     * Opens the per-app unknown-sources settings screen with request code 10003; a non-Activity
     * context makes the cast throw, which is only logged, so no screen appears.
     */
    private void startInstallPermissionSettingActivity() {
        Uri packageURI = null;
        try {
            packageURI = Uri.parse("package:" + mContext.getPackageName());
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            ((Activity) mContext).startActivityForResult(intent, 10003);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
