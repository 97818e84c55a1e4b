/*
 * Runs a full-screen camera screen around a CameraContainer preview, with buttons to take a photo,
 * switch cameras, toggle the flash and close. onCreate binds the views first and then checks the
 * camera and storage permissions. Answers to permission requests arrive in
 * onRequestPermissionsResult, which can bind the views again and measure free space again.
 * Pressing the shutter disables it until onTakePictureEnd runs, so further taps are ignored while
 * a capture is pending. While the screen is resumed, an accelerometer listener writes an
 * orientation code into the container's picflag.
 */
package cc.xwg.space.ui.publish.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import cc.xwg.space.R;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.MyContextWrapper;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.permission.PermissionUtils;

import java.io.File;
import java.util.List;

public class CameraActivity extends Activity implements View.OnClickListener,
        CameraContainer.TakePictureListener, SensorEventListener
{
    private View vSwitchCamera, vCloseCamera, vTakePhoto;
    private ImageButton vCameraFlash;
    /**
     * Tracks the flash mode last set on the container; it starts false to match the OFF mode that
     * initView applies.
     */
    private boolean isOpenCameraFlash = false;
    /**
     * isReturn holds the isClip extra. isSpaceEnoughForCamera gates the shutter and stays true
     * unless a space check runs. flag records whether registerListener succeeded, so onPause
     * unregisters only what was registered.
     */
    private boolean isReturn = false, isSpaceEnoughForCamera = true, flag;
    private SensorManager manager;
    private Sensor sensor;
    private List<Sensor> sensors;

    private CameraContainer cCameraView;

    /**
     * Required by TakePictureListener; this screen does nothing when the container reports that
     * its animation has ended.
     */
    @Override
    public void onAnimtionEnd(Bitmap bm, boolean isPicFlip)
    {}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera);

        // Views are bound before the permission checks, so the close button already works while a
        // permission request is pending.
        initView();

        // Without camera permission, request it with code 2 and stop here; the storage check then
        // continues in onRequestPermissionsResult.
        if (!PermissionUtils.isGranted(this, Manifest.permission.CAMERA))
        {
            requestPermission(Manifest.permission.CAMERA, 2);
            return;
        }
        if (!PermissionUtils.isGranted(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            // When storage is denied, the code hands off to PermissionTipsActivity with 3, and
            // isSpaceEnoughForCamera keeps its default of true.
            PermissionTipsActivity.actionStart(this, 3, "");
        } else
        {
            // The 5f threshold is interpreted by FileUtils; a false result makes the shutter show
            // a warning instead of capturing.
            isSpaceEnoughForCamera = FileUtils
                    .isSpaceEnoughForUsing(this, 5f);
        }
    }

    private void initView()
    {
        cCameraView = (CameraContainer) findViewById(R.id.cCameraView);
        cCameraView.setFlashMode(CameraView.FlashMode.OFF);
        File file = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        // Photos go to DCIM/Camera when the public DCIM directory exists, and otherwise to
        // xwg/image under the SD card path. For example, DCIM at /storage/emulated/0/DCIM gives
        // /storage/emulated/0/DCIM/Camera.
        if (file.exists())
        {
            cCameraView.setRootPath(file.getAbsolutePath() + "/Camera");
        } else
        {
            cCameraView.setRootPath(FileUtils.getSDCardPath()
                    + "/xwg/image/");
        }

        vTakePhoto = findViewById(R.id.btTakePhto);
        vTakePhoto.setOnClickListener(this);
        vSwitchCamera = findViewById(R.id.btSwitchCamera);
        vSwitchCamera.setOnClickListener(this);
        vCloseCamera = findViewById(R.id.btCloseCamera);
        vCloseCamera.setOnClickListener(this);
        vCameraFlash = (ImageButton) findViewById(R.id.vFlash);
        vCameraFlash.setOnClickListener(this);
        // Without an SD card, only the shutter is disabled; switching cameras, the flash and close
        // still respond.
        if (!FileUtils.isSdCard())
        {
            SpaceUtils.showToast(this, "请检查SD卡是否存在!");
            vTakePhoto.setClickable(false);
        }
        // With isClip=true, onTakePictureEnd returns the photo path to the caller and finishes
        // this screen instead of staying open.
        isReturn = getIntent().getBooleanExtra("isClip", false);
        PackageManager pm = getPackageManager();
        boolean hasCameraFlash = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        // The flash toggle is hidden on devices that report no flash, so it cannot be pressed
        // there.
        if (!hasCameraFlash)
        {
            vCameraFlash.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        int i = v.getId();
        if (i == R.id.btTakePhto)
        {
            if (isSpaceEnoughForCamera)
            {
                // The shutter is disabled before the capture starts; onTakePictureEnd enables it
                // again on both success and failure.
                vTakePhoto.setClickable(false);
                cCameraView.takePicture(this);
            } else
            {
                SpaceUtils.showToast(CameraActivity.this,
                        "手机存储剩余空间不足，请释放部分空间或插入SD卡");
            }

        } else if (i == R.id.btSwitchCamera)
        {
            cCameraView.switchCamera();

        } else if (i == R.id.btCloseCamera)
        {
            finish();

        } else if (i == R.id.vFlash)
        {
            // The toggle moves between OFF and TORCH and keeps isOpenCameraFlash and the button
            // icon in step with the mode it sets.
            if (isOpenCameraFlash)
            {
                cCameraView.setFlashMode(CameraView.FlashMode.OFF);
                isOpenCameraFlash = false;
                vCameraFlash.setImageResource(R.drawable.photo_flash_off);
            } else
            {
                cCameraView.setFlashMode(CameraView.FlashMode.TORCH);
                isOpenCameraFlash = true;
                vCameraFlash.setImageResource(R.drawable.photo_flash_on);
            }

        }
    }

    @Override
    public void onTakePictureEnd(File file)
    {
        // A null file means the capture failed.
        if (file != null)
        {
            // The media scanner is asked to index the new file so that gallery apps can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
            vTakePhoto.setClickable(true);
            if (isReturn)
            {
                Intent intent = new Intent();
                intent.putExtra("path", file.getAbsolutePath());
                // -1 equals Activity.RESULT_OK; the caller reads the absolute file path from the
                // path extra.
                setResult(-1, intent);
                finish();
            }
        } else
        {
            vTakePhoto.setClickable(true);
            SpaceUtils.showToast(this, "拍照失败，请重新拍摄");
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
        {
            // Accelerometer values are in m/s² and read about 9.8 on the axis pointing up while
            // the device is at rest.
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            int flag = 1;// 0为横屏，1为竖屏。竖屏为正常拍摄，不用旋转
            // Upright gives y≈9.8 and x≈0, which yields 1. Tilting so that x≈9.8 puts x above y, z
            // and 0, which yields 0. x≈-9.8 is below y, z and -6.8, which yields 2. The local flag
            // shadows the registration field of the same name.
            if (x > y && x > z && x > 0)
            {
                flag = 0;// 左侧横屏
            } else if (x < y && x < z && x < -6.8)
            {
                flag = 2;// 右侧横屏
            } else
            {
                flag = 1;// 竖屏
            }
            // picflag is overwritten on every event, so it always holds the latest code: 0, 1 or
            // 2.
            cCameraView.picflag = flag;

        }

    }

    /**
     * Registration is skipped if the device reports no accelerometer.
     */
    @Override
    protected void onResume()
    { // 该方法是activity获得焦点时执行的
        super.onResume();

        // 获取传感器管理器的实例
        manager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 从传感器管理器中获取全部的传感器列表
        sensors = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        // The first accelerometer is used, with events delivered as fast as the hardware allows;
        // the boolean result of registerListener goes into flag for onPause.
        if (!sensors.isEmpty())
        {
            // 获取加速度传感器
            sensor = sensors.get(0);
            // 为加速度传感器注册监听器
            flag = manager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    @Override
    protected void onPause()
    { // 该方法是activity失去焦点时执行的
        // Unregister only after a successful registration; clearing flag stops a second pause from
        // unregistering again.
        if (flag == true)
        { // 取消监听器
            manager.unregisterListener(this);
            flag = false;
        }
        super.onPause();
    }

    /**
     * Only asks for a permission that is not yet granted; the answer arrives in
     * onRequestPermissionsResult under the given code.
     */
    public void requestPermission(String permissionName, int permissionRequestCode)
    {
        if (!PermissionUtils.isGranted(this, permissionName))
        {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]
                            {permissionName},
                    permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 is the camera request made in onCreate; code 3 matches the number passed to
        // PermissionTipsActivity.
        switch (requestCode) {
            case 2:
                try {
                    // When the camera is granted, storage is still needed. A denied camera request
                    // does nothing more, and the screen stays open.
                    if (PermissionUtils.isPermissionGranted(grantResults)) {
                        if (!PermissionUtils.isGranted(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            PermissionTipsActivity.actionStart(this, 3, "");
                        } else {
                            // initView runs again, re-attaching the listeners and setting the
                            // container's flash back to OFF.
                            initView();
                            isSpaceEnoughForCamera = FileUtils
                                    .isSpaceEnoughForUsing(this, 5f);
                            SpaceUtils.showToast(
                                    getApplicationContext(),
                                    getString(R.string.str_camera_set));
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are only logged, so a failure leaves the screen in its current
                    // state.
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    if (PermissionUtils.isPermissionGranted(grantResults)) {
                        // When storage is granted, the views are bound again and free space is
                        // measured; otherwise a settings hint is shown.
                        initView();
                        isSpaceEnoughForCamera = FileUtils
                                .isSpaceEnoughForUsing(this, 5f);
                    } else {
                        SpaceUtils.showToast(getApplicationContext(),
                                getString(R.string.str_camera_set));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so every Context this activity uses comes from
        // MyContextWrapper.wrap.
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
