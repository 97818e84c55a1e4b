/*
 * Plays one video from an intent-supplied path in a full-screen activity, with fade-in top and
 * bottom control popups, a loading overlay that shows live download speed, a replay overlay and an
 * optional download button. A MediaPlayer is prepared asynchronously once the SurfaceView's
 * surface exists; onPrepared posts a resize that reaches the handler, which sizes the surface,
 * starts playback, starts a once-a-second seek-bar timer and restores any saved position. Timer
 * threads never touch views directly: they post WHAT_SEEKBAR or WHAT_TRAFFIC messages to mHandler.
 * Rotation, surface loss and timeout errors all stop the player and save the position in
 * currentPosition, then re-prepare through the same onPrepared path.
 */
package cc.xwg.space.ui.videoNew;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cc.xwg.space.R;
import cc.xwg.space.bean.CompaignSquareInfo;
import cc.xwg.space.bean.FileBean;
import cc.xwg.space.bean.SquareInfo;
import cc.xwg.space.ui.user.PermissionTipsActivity;
import cc.xwg.space.util.CommonDialogNew2;
import cc.xwg.space.util.DownloadFileManager;
import cc.xwg.space.util.LoadingDialog;
import cc.xwg.space.util.MyContextWrapper;
import cc.xwg.space.util.PopupWindowUtil;
import cc.xwg.space.util.SpaceUtils;
import cc.xwg.space.util.WeakRefHandler;
import cc.xwg.space.util.permission.PermissionUtils;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own surface callback, as every MediaPlayer listener it registers and as the download
 * listener, so all player, surface and download events land in this one object and share its
 * fields.
 */
public class SimpleVideoPlayer extends Activity implements SurfaceHolder.Callback,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnBufferingUpdateListener,
        DownloadFileManager.DownloadFileListener {
    private static final String TAG = "SimpleVideoPlayer";
    //相关组件定义
    private MediaPlayer mPlayer = null;
    private SurfaceHolder mSurfaceHolder = null;
    private SurfaceView mSurfaceView = null;

    private RelativeLayout parentView;
    private LinearLayout layout_comment_view;
    private String path;
    private String filename = "";
    private FileBean fileBean;
    private SquareInfo squareInfo;
    private CompaignSquareInfo compaignSquareInfo;
    private int videoDuration = -1;

    /**
     * Values stored in recordPlayState by stopPlayer: whether playback was running or paused when
     * it was stopped; -1 means nothing recorded yet.
     */
    private final int RECORD_DEFAULT = -1;
    private final int RECORD_PLAY = 1;
    private final int RECORD_PAUSE = 2;
    /**
     * Playback offset in milliseconds to seek to after the next prepare; -1 means no pending seek,
     * and the WHAT_SCREEN handler puts it back to -1 once used.
     */
    private int currentPosition = -1;
    private int recordPlayState = -1;
    //底部控制区域组件定义
    private View mControlViewAtBottom = null;
    /**
     * Created lazily by showOrHiddenController and set back to null by stopAndNotePosition, so
     * each rotation or surface loss builds fresh popups for the new layout.
     */
    private PopupWindow mPopupBottom;
    private ImageView mPlayOrPause = null;
    private SeekBar mSeekBar = null;
    private TextView mCurrentTime = null;
    private TextView mDuration = null;
    private ImageView mScreenSwitch = null;
    //顶部控制区域组件定义
    private View mControlViewAtTop = null;
    private PopupWindow mPopupTop;
    private TextView tvBack = null;
    private ImageView ivRight = null;
    private ImageView video_more;
    private TextView mTitle;
    private TextView download;

    private TextView tvBg;
    private RelativeLayout mReplayOrLoading = null;
    private LinearLayout mReplayll = null;
    private ImageView mReplayiv = null;
    private LinearLayout mLoadingll = null;
    private TextView mLoadingtv = null;
    /**
     * Set by onError so that a completion event arriving after an error does not show the replay
     * overlay; cleared only when a later prepare succeeds.
     */
    private boolean isError = false;
    /**
     * Timeout errors trigger at most this many automatic reloads before canotPlay is called;
     * onPrepared resets reStartCount to 0.
     */
    private final int reStartCountMax = 2;
    private int reStartCount = 0;
    /**
     * True while the replay overlay is up; the play/pause button then restarts from zero instead
     * of toggling.
     */
    private boolean isComplete = false;
    private LoadingDialog dialog;
    //消息类型
    private static final int WHAT_SEEKBAR = 0;
    private static final int WHAT_TRAFFIC = 1;
    private static final int WHAT_SCREEN = 2;
    /**
     * Both timers run on their own background threads and are cancelled and replaced rather than
     * reused, since a cancelled Timer cannot schedule again.
     */
    private Timer mTimerForNetTraffic = null;
    private Timer mTimerForSeekBar = null;
    /**
     * Video dimensions read in onPrepared; 0 until then, and a 0 in either one is treated as
     * unplayable.
     */
    private int vWidth = 0;
    private int vHeight = 0;
    /**
     * Display size in pixels, re-read after each configuration change so resetVideoSize fits the
     * video to the current orientation.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    //不能播放状态
    private boolean isConotPlayShow = false;

    //隐藏控制区域间隔
    private final int HIDDEN_TIME = 5000;

    /**
     * Every view update caused by a timer, player callback or download callback goes through this
     * handler, so the work runs on the thread that owns the views.
     */
    private WeakRefHandler mHandler = new WeakRefHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // seekbar进度条
                case WHAT_SEEKBAR:
                    if (mPlayer != null) {
                        int currentPosition = mPlayer.getCurrentPosition();
                        if (currentPosition > 0) {
                            mCurrentTime.setText(formatTime(currentPosition));
                            // Progress is a percentage of the duration, e.g. 45000 ms into a
                            // 180000 ms video gives (45000 / 180000) * 100 = 25.
                            int percent = (int) ((((float) currentPosition) / mPlayer.getDuration()) * 100);
                            mSeekBar.setProgress(percent);
                        } else {
                            // Before playback has produced a positive position the label is reset
                            // and the bar emptied.
                            mCurrentTime.setText("00:00");
                            mSeekBar.setProgress(0);
                        }
                    }
                    break;
                // 加载网速
                case WHAT_TRAFFIC:
                    String speed = (String) msg.obj;
                    // Speed text only reaches the overlay while it is visible, so a tick arriving
                    // after buffering ended does not make it reappear.
                    if (mReplayOrLoading.isShown()) {
                        showLoading(speed);
                    }
                    break;
                // 改变显示宽高
                case WHAT_SCREEN:
                    int width = msg.arg1;
                    int height = msg.arg2;

                    // Only resetVideoSize(true) sends WHAT_SCREEN, and only from onPrepared, so
                    // getDuration below is called on a prepared player.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            width, height);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mSurfaceView.setLayoutParams(params);
                    mDuration.setText(formatTime(mPlayer.getDuration()));
                    // Any earlier seek-bar timer is cancelled first so repeated prepares, e.g.
                    // after rotation, never leave two timers posting updates.
                    if (mTimerForSeekBar != null) {
                        mTimerForSeekBar.cancel();
                    }
                    mTimerForSeekBar = new Timer();
                    mTimerForSeekBar.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            //每秒发送消息，更新SeekBar组件的进度
                            if (mHandler != null)
                                mHandler.sendEmptyMessage(WHAT_SEEKBAR);
                        }
                    }, 0, 1000);
                    mPlayer.start();
                    mPlayOrPause.setImageResource(R.drawable.desk2_pause);

                    // Restores the offset saved before a rotation, surface loss or timeout reload;
                    // playback starts first and then jumps to it.
                    if (currentPosition != -1) {
                        mPlayer.seekTo(currentPosition);
                        currentPosition = -1;
                    }
                    break;
                // Sent by downloadSuccess; shows a one-button dialog whose text depends on whether
                // a FileBean was passed in, and whose confirm action does nothing beyond closing.
                case 10001:
                    try {
                        String message = (String) msg.obj;
                        String content;
                        if (fileBean != null)
                            content = getString(R.string.str_space_604);
                        else
                            content = getString(R.string.str_space_603);
                        CommonDialogNew2.Builder myBuilder = new CommonDialogNew2.Builder(SimpleVideoPlayer.this);
                        myBuilder.setTitle(getString(R.string.str_space_81))
                                .setContent(content)
                                .setIsCouple(false)
                                .setOnConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View arg0) {
                                    }
                                }).create().show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Sent by downloadFailed; the message object carries the toast text.
                case 10002:
                    String message = (String) msg.obj;
                    SpaceUtils.showToast(SimpleVideoPlayer.this, message);
                    break;
            }
        }
    };

    public static String KEY_PATH = "path";
    public static String KEY_MOVED = "moved";
    private int moved;

    /**
     * The order matters: initData reads the intent before initView hides the download button based
     * on it, initConfig needs the SurfaceView found by initView, and setListener needs all the
     * inflated controls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_player2);

        initData();
        initView();
        initConfig();
        setListener();
    }

    /**
     * Wires touch, seek, play/pause, rotation, back, download and replay handlers; each touch on a
     * control panel postpones the auto-hide so the panels stay up while being used.
     */
    private void setListener() {
        //设置上控制面板监听器
        mControlViewAtTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every action consumes the whole gesture, so the panel's own
                // touches never fall through to parentView's show/hide toggle.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mHandler.removeCallbacks(hideRunnable);
                        return true;
                    case MotionEvent.ACTION_UP:
                        mHandler.postDelayed(hideRunnable, HIDDEN_TIME);
                        return true;
                    // While a finger moves within either panel the hide is held off; moving
                    // outside both schedules it again after five seconds.
                    case MotionEvent.ACTION_MOVE:
                        int mx = (int) event.getX();
                        int my = (int) event.getY();
                        if (isInChangeViweZone(mControlViewAtTop, mx, my) || isInChangeViweZone(mControlViewAtBottom,
                                mx, my)) {
                            mHandler.removeCallbacks(hideRunnable);
                        } else {
                            mHandler.postDelayed(hideRunnable, 5000);// 发送延时消息5秒钟后隐藏popupwindow
                        }
                        return true;
                }
                return true;
            }

        });
        //底部控制面板监听器
        mControlViewAtBottom.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mHandler.removeCallbacks(hideRunnable);
                        return true;
                    case MotionEvent.ACTION_UP:
                        mHandler.postDelayed(hideRunnable, HIDDEN_TIME);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        int mx = (int) event.getX();
                        int my = (int) event.getY();
                        if (isInChangeViweZone(mControlViewAtBottom, mx, my) || isInChangeViweZone(mControlViewAtTop,
                                mx, my)) {
                            mHandler.removeCallbacks(hideRunnable);
                        } else {
                            mHandler.postDelayed(hideRunnable, 5000);// 发送延时消息5秒钟后隐藏popupwindow
                        }
                        return true;
                }
                return true;
            }

        });
        //界面区域
        parentView.setOnTouchListener(new View.OnTouchListener() {

            // A disabled view does not invoke its OnTouchListener, so tapping does nothing until
            // onPrepared enables parentView; each ACTION_DOWN toggles the panels.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        showOrHiddenController();
                        break;
                }
                return true;
            }
        });

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; progress set by the handler each second also arrives here
                // with fromUser false and is not turned back into a seek.
                if (fromUser) {
                    if (progress != 100)
                        hideRelay();
                    // Maps the percentage back to milliseconds, e.g. progress 25 on a 180000 ms
                    // video seeks to 45000; the loading overlay shown here is hidden again in
                    // onSeekComplete.
                    int time = progress * mPlayer.getDuration() / 100;
                    mPlayer.seekTo(time);
                    showLoading("");
                }
                // With a SquareInfo present, playback is capped at 30000 ms: once the position
                // reaches it, the player pauses, both controls are disabled and the tips view is
                // shown, and this check runs on every progress change.
                if (squareInfo != null && mPlayer.getCurrentPosition() >= 30000) {
                    mPlayer.pause();
                    mPlayOrPause.setEnabled(false);
                    mSeekBar.setEnabled(false);
                    findViewById(R.id.tips).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.postDelayed(hideRunnable, HIDDEN_TIME);
            }
        });

        //播放暂停按钮
        mPlayOrPause.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // After completion the button acts as replay; otherwise it toggles and swaps the
                // icon to show the action the next tap performs.
                if (isComplete) {
                    replay();
                } else {
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        mPlayOrPause.setImageResource(R.drawable.desk2_play);
                    } else {
                        hideRelay();
                        mPlayer.start();
                        mPlayOrPause.setImageResource(R.drawable.desk2_pause);
                    }
                }
            }
        });

        //横竖屏切换按钮
        mScreenSwitch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Timers and queued messages are cleared before stopping so no seek-bar update
                // touches the player between stop and the re-prepare started in
                // onConfigurationChanged.
                hidePopupWindowQuickly();
                PopupWindowUtil.getInstance().dismissPopuWindow();
                //先销毁定时器
                if (mTimerForSeekBar != null) {
                    mTimerForSeekBar.cancel();
                    mTimerForSeekBar = null;
                }

                if (mTimerForNetTraffic != null) {
                    mTimerForNetTraffic.cancel();
                    mTimerForNetTraffic = null;
                }

                if (mHandler != null)
                    mHandler.removeCallbacksAndMessages(null);


                // Saves the position and stops the player; the WHAT_SCREEN handler seeks back to
                // it after the re-prepare.
                currentPosition = stopAndNotePosition();

                //进行横竖屏切换
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

                    // Only flips between explicit portrait and landscape requests; any other
                    // requested orientation leaves the screen as it is.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        //顶部返回按钮
        tvBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Releases the player and timers before finishing so no callbacks or timer ticks
                // reach a finishing activity.
                readyToFinish();
                finish();
            }
        });
        //顶部右按钮
        ivRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Without storage-write permission the permission tips screen is opened and no
                    // download starts.
                    if (!PermissionUtils.isGranted(SimpleVideoPlayer.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionTipsActivity.actionStart(SimpleVideoPlayer.this, 3, "");
                        return;
                    }
                    // The loading dialog is created once and reused; downloadSuccess or
                    // downloadFailed dismisses it.
                    if (dialog == null)
                        dialog = new LoadingDialog(SimpleVideoPlayer.this);
                    dialog.loadingSoft();

                    // A FileBean means a resource file download using its URL, id, extension and
                    // title; otherwise the raw path and file name from the intent are used.
                    if (fileBean != null) {
                        DownloadFileManager.getInstance().downLoadResFile(SimpleVideoPlayer.this,
                                fileBean.getFile_url(), fileBean.getFile_id(), fileBean.getFile_ext(), fileBean.getTitle(), true, SimpleVideoPlayer.this);
                    } else
                        DownloadFileManager.getInstance().downloadVideo(SimpleVideoPlayer.this, path, filename, SimpleVideoPlayer.this);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        mReplayiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replay();
            }
        });
    }

    /**
     * Pauses if playing and records in recordPlayState whether playback was running, so the
     * earlier state is known later.
     */
    private void stopPlayer() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                recordPlayState = RECORD_PLAY;
                mPlayer.pause();
                mPlayOrPause.setImageResource(R.drawable.desk2_play);
            } else {
                recordPlayState = RECORD_PAUSE;
            }
        }
    }

    /**
     * Reads the video path, display file name, optional FileBean, SquareInfo and
     * CompaignSquareInfo and the "from" value from the intent; any missing extra stays null.
     */
    private void initData() {
        path = getIntent().getStringExtra("path");
        filename = getIntent().getStringExtra("fileName");
        fileBean = (FileBean) getIntent().getSerializableExtra("file_bean");
        tag = getIntent().getStringExtra("from");
        squareInfo = (SquareInfo) getIntent().getSerializableExtra("square_info");
        compaignSquareInfo = (CompaignSquareInfo) getIntent().getSerializableExtra("square_info_compaign");
    }

    /**
     * Creates the player and registers this activity for every event; a data source failure is
     * only printed, and prepare waits for surfaceCreated.
     */
    private void initConfig() {
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        //设置播放路径
        try {
            mPlayer.setDataSource(path);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Screen size is captured here so it is ready before onPrepared calls resetVideoSize.
        getScreenWidAndHeight();
    }

    //获取屏幕高宽
    private void getScreenWidAndHeight() {
        // Uses the default display's full width and height in pixels, which swap when the device
        // rotates.
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        @SuppressWarnings("deprecation")
        int w = display.getWidth();
        @SuppressWarnings("deprecation")
        int h = display.getHeight();
        this.screenWidth = w;
        this.screenHeight = h;
    }

    //初始化组件
    private void initView() {
        // Control panels are inflated separately and later hosted in PopupWindows, not added to
        // the activity layout.
        layout_comment_view = (LinearLayout) findViewById(R.id.layout_comment_photo_view);
        parentView = (RelativeLayout) findViewById(R.id.parentview);
        // Starts disabled so taps cannot open the controls before the video is prepared.
        parentView.setEnabled(false);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        tvBg = (TextView) findViewById(R.id.video_default_bg);
        //底部控制区域
        LayoutInflater mInflater1 = getLayoutInflater();
        mControlViewAtBottom = mInflater1.inflate(R.layout.simplevideo_popup_bottom, null);
        mPlayOrPause = (ImageView) mControlViewAtBottom.findViewById(R.id.ivplayorpause);
        mSeekBar = (SeekBar) mControlViewAtBottom.findViewById(R.id.seekbar);
        mCurrentTime = (TextView) mControlViewAtBottom.findViewById(R.id.tvcurrenttime);
        mDuration = (TextView) mControlViewAtBottom.findViewById(R.id.tvtotaltime);
        mScreenSwitch = (ImageView) mControlViewAtBottom.findViewById(R.id.ivscreenswitch);
        //顶部控制区域
        LayoutInflater mInflater2 = getLayoutInflater();
        mControlViewAtTop = mInflater2.inflate(R.layout.simplevideo_popup_top, null);
        tvBack = (TextView) mControlViewAtTop.findViewById(R.id.tvBack);
        ivRight = (ImageView) mControlViewAtTop.findViewById(R.id.ivRight);
        video_more = (ImageView) mControlViewAtTop.findViewById(R.id.video_more);
        download = (TextView) mControlViewAtTop.findViewById(R.id.download);
        mTitle = (TextView) mControlViewAtTop.findViewById(R.id.video_title);
        //重播图标
        mReplayOrLoading = (RelativeLayout) findViewById(R.id.replayorloading);
        mReplayll = (LinearLayout) findViewById(R.id.replayll);
        mReplayiv = (ImageView) findViewById(R.id.replayiv);
        mLoadingll = (LinearLayout) findViewById(R.id.loadingll);
        mLoadingtv = (TextView) findViewById(R.id.loadingtv);

        // The download button is hidden whenever either square info extra is present.
        if (squareInfo != null || compaignSquareInfo != null)
            ivRight.setVisibility(View.GONE);

    }

    //重置控制图标，大小与视频区域一致
    private void resetReplayOrLoadingViewSize(float percent) {
        // Copies the surface view's current width and height to the overlay and centres it, so the
        // replay or loading layer covers exactly the video area.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
        int width = params1.width;
        int height = params1.height;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mReplayOrLoading.setLayoutParams(params);
        mReplayOrLoading.setVisibility(View.VISIBLE);
    }

    //显示replay
    private void showReplay() {
        //先隐藏控制面板
        hidePopupWindowQuickly();
        // Hides the controls first so the replay icon is not covered by the bottom panel.
        resetReplayOrLoadingViewSize(0.7F);
        mReplayOrLoading.setVisibility(View.VISIBLE);

        mReplayll.setVisibility(View.VISIBLE);
        mReplayiv.setVisibility(View.VISIBLE);

        mLoadingll.setVisibility(View.GONE);
        // Switches the play/pause button into replay mode until hideRelay clears it.
        isComplete = true;
    }

    private void hideRelay() {
        // Also clears isComplete, so every path that hides the overlay returns the play/pause
        // button to normal toggling.
        isComplete = false;
        mReplayOrLoading.setVisibility(View.GONE);
    }

    //显示loadingview
    private void showLoading(String speed) {
        // Shows only the loading part of the overlay; the label is the loading string followed by
        // the speed text, which is empty or a single space when no rate is known yet.
        resetReplayOrLoadingViewSize(0.5F);
        mReplayOrLoading.setVisibility(View.VISIBLE);

        mReplayll.setVisibility(View.GONE);
        mReplayiv.setVisibility(View.GONE);

        mLoadingll.setVisibility(View.VISIBLE);
        mLoadingtv.setVisibility(View.VISIBLE);
        mLoadingtv.setText(getResources().getString(R.string.str_loadingdata)
                + speed);
    }

    private void hideLoading() {
        // Unlike hideRelay, leaves isComplete unchanged.
        mReplayOrLoading.setVisibility(View.GONE);
    }

    //重新播放
    private void replay() {
        // Seeks to zero before starting so playback restarts from the beginning even though the
        // player is at its end.
        hidePopupWindowQuickly();
        hideRelay();
        mPlayer.seekTo(0);
        mPlayer.start();
        mPlayOrPause.setImageResource(R.drawable.desk2_pause);
    }



    // 格式化时间,把毫秒转换成 00:00:00这样的格式
    @SuppressLint("SimpleDateFormat")
    private String formatTime(long time) {
        //自定义时间格式化器
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        // Formatting the millisecond count as a date at GMT turns it into elapsed time, e.g.
        // 3725000 ms gives 01:02:05; lengths of 24 hours or more wrap around.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return formatter.format(time);
    }

    //显示或隐藏控制面板
    private void showOrHiddenController() {
        // Acts as a toggle: when the bottom popup is showing, both panels and the comment layout
        // are hidden and the pending auto-hide is cancelled; otherwise both are shown.
        if (mPopupBottom != null && mPopupBottom.isShowing()) {//如果前台显示着popupwindow,则点击使其消失
            mHandler.removeCallbacks(hideRunnable);
            mPopupBottom.dismiss();
            if (mPopupTop != null)
                mPopupTop.dismiss();
            layout_comment_view.setVisibility(View.INVISIBLE);
        } else {
            // The bottom panel is 48dp tall, e.g. 144 pixels at density 3.0.
            int controlViewHeight = dip2px(this, 48);
            if (mPopupBottom == null) {
                mPopupBottom = new PopupWindow(mControlViewAtBottom, ViewGroup.LayoutParams.MATCH_PARENT, controlViewHeight, true);
                mPopupBottom.setAnimationStyle(R.style.AnimFade);
                // Not focusable, so key events such as back still reach the activity while the
                // panels are up.
                mPopupBottom.setFocusable(false);
                mPopupBottom.setTouchable(true);
            }
            if (mPopupTop == null) {
                mPopupTop = new PopupWindow(mControlViewAtTop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                mPopupTop.setAnimationStyle(R.style.AnimFade);
                mPopupTop.setFocusable(false);
                mPopupTop.setTouchable(true);
            }
            // Anchored below the surface view and shifted up by its own height, so it overlays the
            // bottom edge of the video.
            mPopupBottom.showAsDropDown(mSurfaceView, 0, -controlViewHeight);
            mPopupTop.showAtLocation(parentView, Gravity.TOP, 0, 0);
            // Schedules hideRunnable, which calls this toggle again and so hides the panels five
            // seconds later.
            mHandler.postDelayed(hideRunnable, 5000);// 发送延时消息5秒钟后隐藏popupwindow
        }
    }

    //隐藏控制面板
    private void hidePopupWindowQuickly() {
        // Dismisses without nulling the popups so they can be shown again; only
        // stopAndNotePosition discards them.
        if (mPopupBottom != null && mPopupBottom.isShowing()) {
            if (mHandler != null)
                mHandler.removeCallbacks(hideRunnable);
            mPopupBottom.dismiss();
            if (mPopupTop != null)
                mPopupTop.dismiss();
        }
    }

    //隐藏runnable
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs through the toggle rather than dismissing directly.
            showOrHiddenController();
        }
    };

    //对话框按键监听，只放行返回键抬起事件
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Returning true consumes the key, so every key except the back key's release is
            // blocked from the dialog's own handling.
            return keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP;
        }
    };

    //dip2px
    private int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 48dp at density 2.75
        // is 132.5, giving 132.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns early without window focus; otherwise sets isConotPlayShow once and leaves it set.
     */
    private void canotPlay() {
        if (!hasFocus)
            return;
        if (!isConotPlayShow) {

            isConotPlayShow = true;

        }
    }

    /**
     * Returns the playback position in milliseconds, or -1 if there is no player, after dismissing
     * and discarding both popups and stopping the player.
     */
    private int stopAndNotePosition() {
        int position = -1;
        if (mPopupBottom != null) {//如果存在popupwindow,则使其消失
            mHandler.removeCallbacks(hideRunnable);
            mPopupBottom.dismiss();
            // Nulling forces showOrHiddenController to build new popups, sized for the layout
            // after rotation.
            mPopupBottom = null;
        }
        if (mPopupTop != null) {//如果存在popupwindow,则使其消失
            mHandler.removeCallbacks(hideRunnable);
            mPopupTop.dismiss();
            mPopupTop = null;
        }
        if (mPlayer != null) {
            // Read before stop, since the position after stop is not what should be resumed.
            position = mPlayer.getCurrentPosition();
            mPlayer.stop();
            mPlayOrPause.setImageResource(R.drawable.desk2_play);
        }
        return position;
    }

    /**
     * A stopped MediaPlayer must go back through reset, setDataSource and prepare before it can
     * play again; onPrepared then resumes at currentPosition.
     */
    private void startFromPosition() {
        mPlayer.reset();
        try {
            mPlayer.setDataSource(path);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //重设置屏幕大小
    private void resetVideoSize(boolean isViaHandler) {
        // Fits the video to the screen keeping its aspect ratio, then applies the size either
        // through the WHAT_SCREEN message, which also starts playback, or directly on the surface
        // view.
        int videoWidth = vWidth;
        int videoHeight = vHeight;
        int screenWidth = this.screenWidth;
        int screenHeight = this.screenHeight;

        int currentWidth;
        int currentHeight;
        // Larger than the screen in either direction: divide both sides by the larger ratio, e.g.
        // 1280x720 on a 640x1136 screen gives ratios 2.0 and about 0.63, so 640x360.
        if (videoWidth > screenWidth || videoHeight > screenHeight) {
            float max = Math.max((float) videoWidth / (float) screenWidth,
                    (float) videoHeight / (float) screenHeight);
            currentWidth = (int) Math.ceil(videoWidth / max);
            currentHeight = (int) Math.ceil(videoHeight / max);
        } else {
            // Smaller in both directions: scale up to the full screen width, e.g. 320x240 on a
            // 640-wide screen gives ratio 0.5, so 640x480.
            float max = (float) videoWidth / (float) screenWidth;
            currentWidth = screenWidth;
            currentHeight = (int) Math.ceil(videoHeight / max);
        }
        if (isViaHandler) {
            Message message = Message.obtain(mHandler, WHAT_SCREEN,
                    currentWidth, currentHeight);
            message.sendToTarget();
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    currentWidth, currentHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mSurfaceView.setLayoutParams(params);
        }
    }

    /**
     * Cancels both timers, stops and releases the player and clears all pending messages; repeated
     * calls find each field null and skip that step, and a later surfaceCreated rebuilds the
     * player through initConfig.
     */
    private void readyToFinish() {
        //先销毁定时器
        if (mTimerForSeekBar != null) {
            mTimerForSeekBar.cancel();
            mTimerForSeekBar = null;
        }

        if (mTimerForNetTraffic != null) {
            mTimerForNetTraffic.cancel();
            mTimerForNetTraffic = null;
        }

        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Reused by isInChangeViweZone to avoid allocating a Rect on every move event.
     */
    private Rect mViewRect = null;

    private boolean isInChangeViweZone(View mOwnView, int x, int y) {
        if (mViewRect == null)
            mViewRect = new Rect();
        // The drawing rect gives the view's size from its own origin; the next lines move it to
        // the view's on-screen position before the point test.
        mOwnView.getDrawingRect(mViewRect);
        int[] position = new int[2];
        mOwnView.getLocationOnScreen(position);
        mViewRect.left = position[0];
        mViewRect.top = position[1];
        mViewRect.right += position[0];
        mViewRect.bottom += position[1];
        return mViewRect.contains(x, y);
    }

    /**
     * Previous sample of received bytes and its time; a 0 timestamp marks that no sample exists
     * yet.
     */
    private long lastTimeStamp = 0;
    private long lastTotalRxBytes = 0;

    //开始网速监控
    private void startShowNetTrafficSpeed() {
        showLoading("");

        // Resetting to 0 makes the first tick after each start show a blank rate instead of a
        // difference taken from an old sample.
        lastTimeStamp = 0;
        lastTotalRxBytes = 0;

        // Ticks start immediately and repeat every second on the timer thread, which posts its
        // results to mHandler.
        mTimerForNetTraffic = new Timer();
        mTimerForNetTraffic.schedule(new TimerTask() {
            @Override
            public void run() {
                showNetSpeed();
            }
        }, 0, 1000);
    }

    /**
     * Returns 0 when per-app receive statistics are unsupported; otherwise returns the device-wide
     * received byte total, so the rate covers all apps.
     */
    private long getTotalRxBytes() {
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getTotalRxBytes();
    }

    //计算已使用网速
    private void showNetSpeed() {
        try {
            // Computes bytes per second from the change since the previous tick and posts it as
            // WHAT_TRAFFIC; any exception only skips that tick.
            long totalRxBytes = getTotalRxBytes();
            long nowTimeStamp = System.currentTimeMillis();

            String text = " ";
            // Needs a previous sample and a later clock reading, which also keeps the division
            // below from dividing by zero.
            if (lastTimeStamp != 0 && nowTimeStamp > lastTimeStamp) {
                // Bytes per second, stepped down by 1024 twice, e.g. 2097152 bytes in 1000 ms is
                // 2097152, then 2048 Kb/s, then 2 M/s.
                long speed = ((totalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
                text = " " + speed + "b/s";
                if (speed >= 1024) {
                    speed /= 1024;
                    text = " " + speed + "Kb/s";
                }
                if (speed >= 1024) {
                    speed /= 1024;
                    text = " " + speed + "M/s";
                }
            }
            lastTimeStamp = nowTimeStamp;
            lastTotalRxBytes = totalRxBytes;
            // Stores this sample before posting so the next tick measures only the following
            // interval.
            Message message = Message.obtain(mHandler, WHAT_TRAFFIC, text);
            message.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //结束网速计时器
    private void stopShowNetSpeed() {
        // Hides the overlay even if no timer is running, which is how onPrepared clears the
        // initial loading state.
        hideLoading();
        if (mTimerForNetTraffic != null) {
            mTimerForNetTraffic.cancel();
            mTimerForNetTraffic = null;
        }
    }

    /**
     * Playback needs a surface, so preparing waits until here; the player is reset each time the
     * surface is created so it can be set up again after the surface is lost.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        PopupWindowUtil.getInstance().dismissPopuWindow();
        hideRelay();
        if (mSurfaceHolder != null) {
            // The player is null after readyToFinish, so it is rebuilt here.
            if (mPlayer == null)
                initConfig();
            try {
                mPlayer.reset();
                mPlayer.setDataSource(path);
                // Without attaching the display the video would decode with nothing to draw on;
                // errors in this sequence are ignored.
                mPlayer.setDisplay(mSurfaceHolder);
                mPlayer.setScreenOnWhilePlaying(true);
                mPlayer.setLooping(false);
                mPlayer.prepareAsync();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The placeholder background covers the area while there is no surface, and the position is
     * saved for the next surfaceCreated and onPrepared.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        tvBg.setVisibility(View.VISIBLE);
        PopupWindowUtil.getInstance().dismissPopuWindow();
        currentPosition = stopAndNotePosition();
    }

    /**
     * Shows the replay overlay unless an error was reported earlier.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (isError) {
            return;
        }
        //结束则重置
        mPlayOrPause.setImageResource(R.drawable.desk2_play);
        hidePopupWindowQuickly();//播放完毕后隐藏控制面板
        showReplay();
    }

    /**
     * Returning true marks the error as handled, so the player does not report a completion after
     * it, and every branch clears timers, messages and overlays first.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        isError = true;
        //先销毁定时器
        if (mTimerForSeekBar != null) {
            mTimerForSeekBar.cancel();
            mTimerForSeekBar = null;
        }

        if (mTimerForNetTraffic != null) {
            mTimerForNetTraffic.cancel();
            mTimerForNetTraffic = null;
        }

        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);

        //隐藏控制面板和重播view
        hidePopupWindowQuickly();
        hideRelay();
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                canotPlay();
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                // Timeout errors reload from the current position up to reStartCountMax times;
                // other errors, or a third timeout before a successful prepare, go to canotPlay.
                if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    if (reStartCount < reStartCountMax) {
                        reStartCount++;
                        //超时后重新加载
                        parentView.setEnabled(false);
                        hidePopupWindowQuickly();
                        startShowNetTrafficSpeed();
                        // Saved so the re-prepare resumes at the same offset.
                        currentPosition = mPlayer.getCurrentPosition();
                        startFromPosition();
                        return true;
                    } else {
                        canotPlay();
                    }
                } else {
                    canotPlay();
                }
                break;
            default:
                canotPlay();
                break;
        }
        return true;
    }

    /**
     * Buffering start and end turn the speed-showing loading overlay on and off.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:// 开始缓冲
                startShowNetTrafficSpeed();
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:// 结束缓冲
                stopShowNetSpeed();
                break;
        }
        return true;
    }

    /**
     * Reads the video size; a zero width or height is treated as unplayable.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        vWidth = mPlayer.getVideoWidth();
        vHeight = mPlayer.getVideoHeight();

        // A successful prepare clears the error flag and retry count and enables taps on
        // parentView.
        if ((vWidth != 0) && (vHeight != 0)) {
            PopupWindowUtil.getInstance().dismissPopuWindow();

            stopShowNetSpeed();
            hideRelay();
            tvBg.setVisibility(View.GONE);
            parentView.setEnabled(true);
            isError = false;
            reStartCount = 0;
            // Posted so the resize runs after this callback returns; it then sends WHAT_SCREEN,
            // which starts playback.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    resetVideoSize(true);
                }
            });
        }
        else {
            canotPlay();
        }
    }

    /**
     * Ends the loading overlay shown when the user dragged the seek bar.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        hideLoading();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    /**
     * Buffered percentage shown as the seek bar's secondary progress, on the same 0 to 100 scale
     * used for position.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mSeekBar.setSecondaryProgress(percent);
    }

    /**
     * Dismisses the shared popup and the replay overlay; the player itself is stopped through
     * surfaceDestroyed when the surface goes away.
     */
    @Override
    protected void onPause() {
        super.onPause();
        PopupWindowUtil.getInstance().dismissPopuWindow();
        hideRelay();
    }

    /**
     * Runs readyToFinish as well so the player and timers are released even when the activity ends
     * without the back button.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PopupWindowUtil.getInstance().dismissPopuWindow();
        readyToFinish();
    }

    /**
     * Back is consumed here and releases the player before finishing; other keys keep their
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                readyToFinish();
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After the screen size is re-read, the surface is resized at once from the previous video
     * size and the player re-prepared; onPrepared sizes it again and seeks to the position saved
     * when rotation was requested.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //屏蔽parentView点击事件
        parentView.setEnabled(false);
        //重新获取屏幕高宽
        getScreenWidAndHeight();
        resetVideoSize(false);
        startShowNetTrafficSpeed();
        startFromPosition();
    }

    /**
     * Updated on every window focus change; canotPlay does nothing while it is false.
     */
    private boolean hasFocus;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
    }

    /**
     * Dismisses the dialog directly, then routes the result message through mHandler as message
     * 10001.
     */
    @Override
    public void downloadSuccess(String localfileName, boolean isResDownload) {
        if (dialog != null)
            dialog.dismissDialog();
        Message message = Message.obtain(mHandler, 10001, "下载成功");
        message.sendToTarget();
    }

    /**
     * Uses message 10002, which shows its text as a toast instead of a dialog.
     */
    @Override
    public void downloadFailed(String localfileName, int reason, boolean isResDownload) {
        if (dialog != null)
            dialog.dismissDialog();
        Message message = Message.obtain(mHandler, 10002, "下载失败");
        message.sendToTarget();
    }

    private String tag;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MyContextWrapper.wrap(newBase));
    }
}
