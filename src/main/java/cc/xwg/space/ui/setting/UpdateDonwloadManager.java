/*
 * Downloads an update APK over HTTP into a cache folder while a progress dialog is shown, then
 * installs it only if its package name and signing certificates match the installed app.
 * showDownloadDialog builds the dialog and starts a background thread running mdownApkRunnable.
 * That thread shares progress, downloadDialog and interceptFlag with mHandler and reports through
 * DOWN_UPDATE, DOWN_OVER and DOWN_FAIL messages. The handler moves the progress bar, calls
 * installApk when the stream ends, or shows an error and notifies the UploadFailListener. Request
 * codes 3 (storage permission) and 10003 (unknown-sources settings) go out through mContext, so
 * both requests need it to be an Activity.
 */
package cc.xwg.space.ui.setting;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.Settings;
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
import java.util.Arrays;

/**
 * 更新检查
 */
public class UpdateDonwloadManager {
    /**
     * String codes for update types; the constructor stores the one passed in as updateType.
     */
    public static String NORMAL = "-1";
    public static String IMPORTANT = "-2";
    public static String EMERGENCY = "-3";
    public static String NO_NEED = "0";
    /* 下载保存路径 */
    private String savePath;
    /* 记录进度条数量 */
    private int progress;
    /* 更新进度条 */
    private ProgressBar mProgress;
    /* 是否取消更新 */
    private boolean interceptFlag = false;
    private Context mContext;
    /* 更新保存地址 */
    private String saveFileName;
    /**
     * Message codes the download thread sends to mHandler; the handler's switch maps each one to a
     * single UI step.
     */
    private static final int DOWN_UPDATE = 1;// 更新
    private static final int DOWN_OVER = 2;// 结束
    private static final int DOWN_FAIL = 3;// 失败
    private Thread downLoadThread;

    private Dialog downloadDialog;

    private String updateType;
    private UploadFailListener failListener;

    private WeakRefHandler mHandler = new WeakRefHandler(mContext) {

        @Override
        public void handleMessage(Message msg) {
            // Each case is wrapped in try/catch, so a dismissed dialog or a missing view or
            // listener only prints a stack trace instead of crashing the handler.
            switch (msg.what) {
                case DOWN_UPDATE:
                    try {
                        mProgress.setProgress(progress);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DOWN_OVER:
                    try {
                        if (downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
                        // The dialog is closed before installApk, because installApk may hand off
                        // to the installer or to the settings screen.
                        installApk();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DOWN_FAIL:
                    try {
                        if (downloadDialog.isShowing()) {
                            downloadDialog.dismiss();
                        }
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
    private String apkUrl = "";
    private Runnable mdownApkRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // Without storage permission the runnable closes the dialog and stops after the
                // request; the activity result for code 3 restarts the download.
                if (!PermissionUtils.isGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) && mContext instanceof Activity) {
                    SpaceUtils.requestPermission((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 3);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (downloadDialog != null && downloadDialog.isShowing()) {
                                downloadDialog.dismiss();
                            }
                        }
                    });
                    return;
                }

                // On Android 8.0 and later the install-unknown-apps permission is checked before
                // downloading; if it is missing the settings page opens, but the download still
                // goes ahead.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    SpaceUtils.allowUnKnowSrc(mContext);
                    boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
                    LogUtils.error("安装权限hasInstallPermission:" + hasInstallPermission);
                    if (!hasInstallPermission) {
                        startInstallPermissionSettingActivity();
                    }
                }
                URL url = new URL(apkUrl);
                // 创建连接
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // 获取文件大小
                int length = conn.getContentLength();
                // 创建输入流
                InputStream is = conn.getInputStream();

                File file = new File(savePath);
                // 判断文件目录是否存在
                if (!file.exists()) {
                    // mkdir creates only the last directory of savePath; missing parent
                    // directories are not created.
                    file.mkdir();
                }
                File apkFile = new File(saveFileName);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int count = 0;
                // 缓存
                byte buf[] = new byte[1024];
                // 写入到文件中
                do {
                    int numread = is.read(buf);
                    // Progress is the running byte count as a percentage of the content length:
                    // after 512000 of 1024000 bytes it is 50. A progress message is sent for every
                    // read of up to 1024 bytes.
                    count += numread;
                    // 计算进度条位置
                    progress = (int) (((float) count / length) * 100);
                    // 更新进度
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    // A read returning 0 or -1 counts as end of stream: DOWN_OVER is posted and
                    // the loop exits before writing.
                    if (numread <= 0) {
                        // 下载完成
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    // 写入文件
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);

                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                // Every failure path posts DOWN_FAIL, which closes the dialog, shows the retry
                // message and calls the fail listener.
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

    public UpdateDonwloadManager(Context context, String updateType, String apkUrl) {
        this.mContext = context;
        this.updateType = updateType;
        this.apkUrl = apkUrl;
        // saveFileName is the FileCache path with xwg.apk appended directly; both the download and
        // installApk use it.
        savePath = new FileCache(context).getDownloadPath("update");
        saveFileName = savePath + "xwg.apk";
    }

    // 显示软件下载对话框
    public void showDownloadDialog() {

        // The dialog cannot be cancelled by the user; only DOWN_OVER, DOWN_FAIL or the permission
        // branch of the download thread dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.Theme_Transparent);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.download_webview_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.progress);

        builder.setView(v);
        downloadDialog = builder.create();
        downloadDialog.setCancelable(false);
        downloadDialog.show();

        int[] displays = SpaceUtils.getDisplayWidthHeight();
        // The size is set after show, to four fifths of the screen width and one third of its
        // height; a 1080x1920 display gives 864x640.
        int width = 4 * displays[0] / 5;
        int height = displays[1] / 3;
        downloadDialog.getWindow().setLayout(width, height);

        // Each call starts a new download thread.
        downloadApk();
    }

    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    private void installApk() {
        // The path is recorded on the application object even when the checks below stop the
        // install.
        SpaceApplication.getInstance().saveFileName = saveFileName;
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        // An unreadable or mismatched archive is deleted and reported through DOWN_FAIL, so an APK
        // whose package name or signatures differ from this app never reaches the installer.
        if (!isSignedLikeInstalledApp(apkfile)) {
            apkfile.delete();
            mHandler.sendEmptyMessage(DOWN_FAIL);
            return;
        }
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction("android.intent.action.VIEW");
        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SpaceUtils.allowUnKnowSrc(mContext);
            boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
            LogUtils.error("安装权限hasInstallPermission:" + hasInstallPermission);
            // Without install permission, the settings page opens with request code 10003 and this
            // method returns without installing.
            if (!hasInstallPermission) {
                startInstallPermissionSettingActivity();
                return;
            }
        }
        // From Android 7.0 a file URI cannot be passed to another app, so the file is shared
        // through the FileProvider authority with a temporary read grant; older versions use a
        // plain file URI.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(saveFileName);
            //参数3：7.0中provider的路径
            Uri contentUri = FileProvider.getUriForFile(mContext, "cc.xwg.space.fileProvider", file);
            //授予临时的读权限
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        }
        mContext.startActivity(i);
    }

    /**
     * Returns true only when the archive parses, declares this app's package name and carries at
     * least one signature, and its signature array equals the installed one element by element in
     * order; if the installed package is not found, the result is false.
     */
    private boolean isSignedLikeInstalledApp(File apk) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //下载失败回调
    public void setFailListener(UploadFailListener failListener) {
        this.failListener = failListener;
    }

    public interface UploadFailListener {
        void onFail();
    }

    /**
     * 安装应用权限设置
     */
    private void startInstallPermissionSettingActivity() {
        // mContext is cast to Activity; with any other context the cast failure is caught and only
        // printed, so no settings page opens.
        try {
            Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            ((Activity) mContext).startActivityForResult(intent, 10003);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
