/*
 * Screen for hold-to-record short videos. Pressing the start button records into a media object
 * and releasing it pauses, while handler loops redraw the progress bar and poll the duration. When
 * the 30-second cap is reached, recording stops and encoding begins; the next button needs at
 * least 3 seconds. Encoding runs in an AsyncTask that transcodes at the screen width, releases the
 * recorder on success and opens the publish screen with the output path. The volatile flags for
 * pressed, encoding and released state are shared by the touch listener, handler, background task
 * and lifecycle callbacks.
 */
package cc.xwg.space.ui.publish.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.xwg.space.R;
import cc.xwg.space.bean.MediaData;
import cc.xwg.space.ui.publish.PublishActivity;
import cc.xwg.space.util.CommonDialog;
import cc.xwg.space.util.FileUtils;
import cc.xwg.space.util.NetworkUtils;

import com.yixia.camera.FFMpegUtils;
import com.yixia.camera.MediaRecorder;
import com.yixia.camera.MediaRecorderFilter;
import com.yixia.camera.VCamera;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.util.DeviceUtils;
import com.yixia.camera.view.CameraNdkView;

import java.io.File;

/**
 * 短视频录制
 */
public class MediaRecorderActivity extends VideoBaseActivity implements
        MediaRecorder.OnErrorListener, View.OnClickListener,
        MediaRecorder.OnPreparedListener {
    /**
     * Sent as the "from" extra of the intent that opens the publish screen.
     */
    public static final String NAME = "MediaRecorderActivity";

    /**
     * 最大录制时间
     */
    public static final int RECORD_TIME_MAX = 30 * 1000;
    /**
     * 最小录制
     */
    public static final int RECORD_TIME_MIN = 3 * 1000;

    /**
     * Message codes for mHandler: a progress redraw loop, a timed stop at the maximum duration,
     * and a duration polling loop.
     */
    private static final int HANDLE_INVALIDATE_PROGRESS = 0;
    private static final int HANDLE_STOP_RECORD = 1;
    private static final int HANDLE_SHOW_TIPS = 2;
    /**
     * 录制
     */
    private MediaRecorderFilter mMediaRecorder;
    private TextView tvBack, tvNext;
    private ImageButton ibStart, ibSwitchFlash;
    private ImageView ivSwitchCamera;
    private CameraNdkView mSurfaceView;
    /**
     * 录制的进度控件
     */
    private ProgressView mProgressView;
    /**
     * Created by initMediaRecorder; stays null when output setup failed, and the touch listener
     * then ignores presses.
     */
    private MediaObject mMediaObject;
    private EncodingTask encodingTask;
    /**
     * 闪光灯
     */
    private boolean isFlashOn = false;
    /**
     * Set in onCreate, which runs before onStart, so initMediaRecorder can pick which failure
     * message to show.
     */
    private boolean isSpaceEnoughForCamera = true;
    /**
     * Blocks a second EncodingTask while one runs; cleared in onPostExecute or onCancelled.
     */
    private volatile boolean mStartEncoding;
    /**
     * True between startRecord and stopRecord; keeps both handler loops running and tells onStop
     * to end an open segment.
     */
    private volatile boolean mPressedStatus;
    /**
     * Set on the background thread after the recorder is released, so onStop does not release it a
     * second time.
     */
    private volatile boolean mReleased;

    // 这里用整个屏幕的宽度来设置一个正方形作为SurfaceView，对其进行摄像
    private int mWindowWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while the user holds the button.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Used for the square preview height and as the transcoding width.
        mWindowWidth = DeviceUtils.getScreenWidth(this);
        setContentView(R.layout.activity_recoder);

        initView();
        // Checked with a threshold of 20; the result only chooses the failure message when setup
        // fails.
        isSpaceEnoughForCamera = FileUtils.isSpaceEnoughForUsing(this, 20);
    }

    private void initView() {
        mSurfaceView = (CameraNdkView) findViewById(R.id.video_new_surfaceview);
        mProgressView = (ProgressView) findViewById(R.id.record_progress);

        tvBack = (TextView) findViewById(R.id.tvClose);
        tvBack.setOnClickListener(this);
        tvNext = (TextView) findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);

        ibSwitchFlash = (ImageButton) findViewById(R.id.vFlash);
        ibSwitchFlash.setOnClickListener(this);

        // Hides the flash toggle on devices without flash hardware.
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH))
            // 没有闪光硬件
            ibSwitchFlash.setVisibility(View.GONE);

        ivSwitchCamera = (ImageView) findViewById(R.id.ivSwitchCamera);
        ivSwitchCamera.setOnClickListener(this);
        ibStart = (ImageButton) findViewById(R.id.ibStart);
        // Recording follows press and release, so the button gets a touch listener and not a click
        // listener.
        ibStart.setOnTouchListener(mOnSurfaceViewTouchListener);
        // 设置surfaceView的大小
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
        // Height set to the screen width so the preview is square.
        params.height = mWindowWidth;
        mSurfaceView.setLayoutParams(params);
        mProgressView.invalidate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first start creates the recorder; later starts reattach the surface holder and
        // prepare it again after onStop released it.
        if (mMediaRecorder == null) {
            initMediaRecorder();
        } else {
            mMediaRecorder.setSurfaceHolder(mSurfaceView.getHolder());
            mMediaRecorder.prepare();
        }
        checkStatus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // If the screen is left while the button is still held, the open segment is ended and the
        // button image reset.
        if (mPressedStatus) {
            ibStart.setImageResource(R.drawable.video_btn);
            stopRecord();
        }
        // Skipped when the encoding task has already released the recorder.
        if (null != mMediaRecorder && !mReleased) {
            mMediaRecorder.release();
        }
    }

    // 已有录制内容时，返回前确认是否取消录制
    @Override
    public void onBackPressed() {
        // With recorded content a confirm dialog appears, and confirming deletes the recording
        // before closing; otherwise any empty object is deleted and the normal back action runs.
        if (null != mMediaObject && mMediaObject.getDuration() > 1) {
            new CommonDialog.Builder(this).setOnConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mMediaObject.delete();
                    finish();
                }

            }).setContent("取消录制").setOutTouchDismiss(false).create().show();
        } else {
            if (null != mMediaObject)
                mMediaObject.delete();
            super.onBackPressed();
        }
    }

    /**
     * 开始初始化
     */
    private void initMediaRecorder() {
        mMediaRecorder = new MediaRecorderFilter();
        mMediaRecorder.setOnErrorListener(this);
        mMediaRecorder.setOnPreparedListener(this);
        // Bit rate is 800 on Wi-Fi and 600 otherwise.
        mMediaRecorder.setVideoBitRate(NetworkUtils.isWifi(this) ? 800
                : 600);
        mMediaRecorder.setSurfaceView(mSurfaceView);

        // The current time in milliseconds is the key and also the subfolder name under the video
        // cache path, so each session writes to its own directory.
        String key = String.valueOf(System.currentTimeMillis());
        mMediaObject = mMediaRecorder.setOutputDirectory(key,
                VCamera.getVideoCachePath() + key);
        // A null object means output setup failed: the start, camera switch and flash controls are
        // disabled.
        if (null != mMediaObject) {
            mMediaRecorder.prepare();
            mMediaRecorder.setCameraFilter("");
            // Caps the object at 30000 ms, the same value used to schedule the automatic stop.
            mMediaObject.setMaxDuration(RECORD_TIME_MAX);
            mProgressView.setData(mMediaObject);
        } else {
            if (!isSpaceEnoughForCamera) {
                Toast.makeText(this, "手机存储剩余空间不足，请释放部分空间或插入SD卡", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "视频录制初始化失败", Toast.LENGTH_SHORT).show();
            }
            // 禁止相机的一些操作
            ibStart.setEnabled(false);
            ivSwitchCamera.setEnabled(false);
            ibSwitchFlash.setEnabled(false);
        }
    }

    /**
     * Starts the redraw loop at once and schedules the stop for the time left; for example, with
     * 12000 ms recorded the stop fires after 18000 ms. The tips loop is cleared before being
     * restarted so only one copy runs.
     */
    private void startRecord() {
        mPressedStatus = true;
        if (mMediaRecorder != null) {
            mMediaRecorder.startRecord();
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(HANDLE_INVALIDATE_PROGRESS);
            mHandler.sendEmptyMessageDelayed(HANDLE_STOP_RECORD, RECORD_TIME_MAX
                    - mMediaObject.getDuration());

        }
        mHandler.removeMessages(HANDLE_SHOW_TIPS);
        mHandler.sendEmptyMessage(HANDLE_SHOW_TIPS);
    }

    /**
     * Removing the pending stop makes the next press schedule a new timer from the updated
     * duration.
     */
    private void stopRecord() {
        mPressedStatus = false;
        if (mMediaRecorder != null)
            mMediaRecorder.stopRecord();
        mHandler.removeMessages(HANDLE_STOP_RECORD);
    }

    private View.OnTouchListener mOnSurfaceViewTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch unconsumed when setup failed.
            if (mMediaRecorder == null || mMediaObject == null) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ibStart.setImageResource(R.drawable.video_btn_hl);
                    // At or past the cap a press only changes the image and does not record.
                    if (mMediaObject.getDuration() < RECORD_TIME_MAX) {
                        startRecord();

                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like release, so a touch taken away from the button still
                // stops recording.
                case MotionEvent.ACTION_UP:
                    ibStart.setImageResource(R.drawable.video_btn);
                    if (mPressedStatus) {
                        stopRecord();
                        // When the cap was reached during the press, the next button is clicked in
                        // code, which runs the 3-second check and starts encoding.
                        if (mMediaObject.getDuration() >= RECORD_TIME_MAX) {
                            tvNext.performClick();
                        }
                    }
                    break;
            }
            return true;
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_INVALIDATE_PROGRESS:
                    if (mMediaObject != null && !isFinishing()) {
                        if (null != mProgressView) {
                            mProgressView.invalidate();
                        }
                        if (mPressedStatus) {
                            // Redraws every 30 ms while pressed; the loop ends on release because
                            // no further message is sent.
                            sendEmptyMessageDelayed(HANDLE_INVALIDATE_PROGRESS, 30);
                        }
                    }
                    break;
                case HANDLE_STOP_RECORD:
                    // Fires when the remaining time runs out during a press: the segment is ended
                    // and encoding starts.
                    stopRecord();
                    startEncoding();
                    break;
                case HANDLE_SHOW_TIPS:
                    if (mMediaRecorder != null && !isFinishing()) {
                        // The duration only picks the polling interval: 200 ms below the cap, 500
                        // ms at or above it.
                        int duration = checkStatus();
                        if (mPressedStatus) {
                            if (duration < RECORD_TIME_MAX)
                                sendEmptyMessageDelayed(HANDLE_SHOW_TIPS, 200);
                            else
                                sendEmptyMessageDelayed(HANDLE_SHOW_TIPS, 500);
                        }
                    }
                    break;
            }
        }
    };

    private void startEncoding() {
        // Aborts with a message when the library's available-space figure is under 100.
        if (com.yixia.camera.util.FileUtils.showFileAvailable() < 100) {
            Toast.makeText(MediaRecorderActivity.this, "手机存储不足！", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // A repeat call during encoding only shows the progress dialog again.
        if (mStartEncoding) {
            showProgress("正在视频编码，请稍候...");
            return;
        }

        // Starts only while the activity is alive and both the recorder and object exist.
        if (!isFinishing() && mMediaRecorder != null && mMediaObject != null) {
            if (mStartEncoding) {
                return;
            }
            mStartEncoding = true;
            encodingTask = new EncodingTask();
            encodingTask.execute();
        }
    }

    class EncodingTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress("正在视频编码，请稍后...");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Transcodes the recorded object into its own output path at the screen width, off the
            // main thread.
            boolean result = FFMpegUtils.videoTranscoding(mMediaObject,
                    mMediaObject.getOutputVideoPath(), mWindowWidth, true);
            // Releasing here, after a successful transcode, and setting the flag stops onStop from
            // releasing the recorder again.
            if (result && mMediaRecorder != null) {
                mMediaRecorder.release();
                mReleased = true;
            }

            return result;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Clearing the guard lets a later call start encoding again.
            mStartEncoding = false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            hideProgress();
            // On success the intent carries data type "2", a MediaData holding the output path,
            // this screen's name and publish type "video"; it opens only if the output file
            // exists, and then this screen closes.
            if (result) {
                Intent intent = new Intent(MediaRecorderActivity.this,
                        PublishActivity.class);
                intent.putExtra("dataType", "2");
                MediaData data = new MediaData();
                data.dataType = "2";
                data.setOriginalDataPath(mMediaObject.getOutputVideoPath());
                intent.putExtra("data", data);
                intent.putExtra("from", NAME);
                intent.putExtra("publishType", "video");
                File file = new File(mMediaObject.getOutputVideoPath());
                if (file.exists()) {
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(MediaRecorderActivity.this, "视频文件不存在",
                            Toast.LENGTH_SHORT).show();
                }
            }
            if (!result)
                Toast.makeText(MediaRecorderActivity.this, "视频编码失败",
                        Toast.LENGTH_SHORT).show();

            // Cleared whatever the result, so the user can retry after a failure.
            mStartEncoding = false;
        }
    }

    /**
     * 获取当前已录制的时长
     */
    private int checkStatus() {
        // Returns 0 when the activity is finishing or no media object exists.
        int duration = 0;
        if (!isFinishing() && mMediaObject != null) {
            duration = mMediaObject.getDuration();
        }
        return duration;
    }

    @Override
    public void onVideoError(int what, int extra) {
        // A video error shows a message and closes the screen.
        Toast.makeText(this, "视频录制失败，请检查权限是否开启！", Toast.LENGTH_SHORT)
                .show();
        finish();
    }

    @Override
    public void onAudioError(int what, String message) {
        Toast.makeText(this, "麦克风设置失败，请检查权限是否开启!",
                Toast.LENGTH_SHORT).show();
        // A second message is posted through the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MediaRecorderActivity.this,
                        "record_camera_open_audio_faild",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vFlash:
                // The flag and icon are flipped here and the recorder is then asked to toggle; the
                // flag only tracks the icon.
                if (isFlashOn) {
                    isFlashOn = false;
                    ibSwitchFlash.setImageResource(R.drawable.photo_flash_off);
                } else {
                    isFlashOn = true;
                    ibSwitchFlash.setImageResource(R.drawable.photo_flash_on);
                }
                mMediaRecorder.toggleFlashMode();
                break;
            case R.id.tvClose:
                // Closing discards anything recorded.
                if (null != mMediaObject)
                    mMediaObject.delete();
                finish();
                break;
            case R.id.tvNext:
                // 如果录制时间小于3秒，则提示
                if (checkStatus() < RECORD_TIME_MIN) {
                    // The minimum is 3000 ms, so for example 2500 ms shows this message and 3000
                    // ms starts encoding.
                    Toast.makeText(this, "视频录制太短！", Toast.LENGTH_SHORT).show();
                } else {
                    // 录制完成
                    startEncoding();
                }
                break;
            case R.id.ivSwitchCamera:
                // The camera switch is left to the recorder.
                mMediaRecorder.switchCamera();
                break;
        }
    }

    @Override
    public void onPrepared() {
        // Once the recorder is prepared an autofocus is started; its result is ignored.
        if (mMediaRecorder != null)
            mMediaRecorder.autoFocus(new Camera.AutoFocusCallback() {

                @Override
                public void onAutoFocus(boolean success, Camera camera) {

                }
            });
    }
}
