/*
 * Plays one video, either a local file or a remote path, in a SurfaceView inside a fragment whose
 * arguments give the path and the source flag. The player is set up only once the surface exists:
 * surfaceCreated makes a player if needed, and initMediaPlayer sets the source and prepares it
 * asynchronously. onPrepared then starts playback, applies the saved repeat setting and hides the
 * loading views. onVideoSizeChanged scales the surface to the screen width, and the player is
 * released when the surface is destroyed or the fragment detaches. Tapping the player area pops
 * the back stack and finishes the host activity.
 */
package cc.xwg.space.ui.publish.video;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.xwg.space.BaseActivity;
import cc.xwg.space.R;
import cc.xwg.space.util.SharedPrefrenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 视频播放页面
 * 
 */
public class MicroVideoPlayFragment extends Fragment implements View.OnTouchListener,View.OnClickListener,
MediaPlayer.OnPreparedListener,SurfaceHolder.Callback,MediaPlayer.OnVideoSizeChangedListener {
	private boolean isLocalVideo = true;
	private String videoPath = "";

	/** 视频容器 */
	private SurfaceView surfaceView = null;

	/** 用于视频播放的MediaPlayer实例 */
	private MediaPlayer microvideoPlayer = new MediaPlayer();

	private FrameLayout layoutMicrovideoPlayer = null;
	private ProgressBar pbPlayLoading = null;
	private TextView tvTipPlayLoading = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Arguments must have been set before the view is made; otherwise getArguments() returns
		// null and this line throws.
		isLocalVideo = getArguments().getBoolean("localvideo");
		videoPath = getArguments().getString("videoFilePath");

		View v = inflater.inflate(R.layout.fragment_microvideoplay, container,
				false);

		v.setOnTouchListener(this);

		layoutMicrovideoPlayer = (FrameLayout) v
				.findViewById(R.id.layout_microvideo_player);
		layoutMicrovideoPlayer.setOnClickListener(this);

		surfaceView = (SurfaceView) v.findViewById(R.id.vv_microvideo_player);

		// 获取Surface Holder，这是所有视频显示的根本
		surfaceView.getHolder().addCallback(this); // 为容器添加Callback

		pbPlayLoading = (ProgressBar) v
				.findViewById(R.id.vv_microvideo_player_loading);
		tvTipPlayLoading = (TextView) v
				.findViewById(R.id.vv_microvideo_player_tip);
		iv_microvideo_all = (ImageView) v.findViewById(R.id.iv_microvideo_all);
		iv_microvideo_all.setOnClickListener(this);
		return v;
	};

	ImageView iv_microvideo_all;

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * The player is released in any state; it is stopped first only when it is playing.
	 */
	@Override
	public void onDetach() {
		if (microvideoPlayer != null) {
			if (microvideoPlayer.isPlaying())
				microvideoPlayer.stop();
			microvideoPlayer.reset();
			microvideoPlayer.release();
			microvideoPlayer = null;
		}
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch event, not only a finished tap, calls performClick, and returning true
		// consumes it. Any exception from the click is dropped.
		try {
			v.performClick();
		} catch (Exception e) {

		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_microvideo_player:
			// The fragment is popped and the activity is finished, so one tap on the video closes
			// playback entirely.
			getFragmentManager().popBackStack();
			if (getActivity() != null && getActivity() instanceof BaseActivity)
				((BaseActivity) getActivity()).finish();
			break;
		case R.id.iv_microvideo_all:
			break;
		default:
			break;
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Playback starts before looping is set. If reading the preference throws, looping stays
		// at the MediaPlayer default of off, so the video plays once.
		mp.start();
		try {
			boolean isVideoRepeat = SharedPrefrenceUtil
					.getInstance(getActivity()).getBoolean("VIDEO_REPEAT",
							false);
			mp.setLooping(isVideoRepeat);
		} catch (Exception e) {
		}
		pbPlayLoading.setVisibility(View.GONE);
		tvTipPlayLoading.setVisibility(View.GONE);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holde, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The field is null after an earlier surfaceDestroyed or onDetach, so a new instance is
		// made before setup.
		if (microvideoPlayer == null) {
			microvideoPlayer = new MediaPlayer();
		}
		initMediaPlayer();
	}

	/**
	 * As in onDetach, the player is torn down in any state, and a new instance is made on the
	 * next surfaceCreated.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (microvideoPlayer != null) {
			if (microvideoPlayer.isPlaying())
				microvideoPlayer.stop();
			microvideoPlayer.reset();
			microvideoPlayer.release();
			microvideoPlayer = null;
		}
	}

	private void initMediaPlayer() {
		tvTipPlayLoading.setVisibility(View.VISIBLE);
		pbPlayLoading.setVisibility(View.VISIBLE);
		try {
			microvideoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// If the local file does not exist, no data source is set. prepareAsync below then
			// throws IllegalStateException, the outer catch logs it, and the loading views stay
			// visible.
			if (isLocalVideo) {
				// 设置DataSource
				tvTipPlayLoading.setText("正在加载本地视频...");
				try {
					File file = new File(videoPath);
					if (file.exists()) {
						FileInputStream fis = new FileInputStream(videoPath);
						microvideoPlayer.setDataSource(fis.getFD());
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				tvTipPlayLoading.setText("正在加载网络视频...");
				try {
					microvideoPlayer.setDataSource(videoPath);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			microvideoPlayer.prepareAsync();
			microvideoPlayer.setDisplay(surfaceView.getHolder());

			microvideoPlayer.setOnPreparedListener(this);
			microvideoPlayer.setOnVideoSizeChangedListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		try {

			// For a 640 by 360 video on a screen 1080 pixels wide, the height becomes 1080 * 360 /
			// 640 = 607 pixels. The width stays as the layout gives it.
			DisplayMetrics dm = new DisplayMetrics();

			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

			android.view.ViewGroup.LayoutParams params = surfaceView
					.getLayoutParams();
			// 按屏幕宽度等比缩放高度
			params.height = dm.widthPixels * height / width;
			surfaceView.setLayoutParams(params);

		} catch (Exception ex) {
			// A video width of zero makes the division throw, and so does a detached fragment
			// whose getActivity() is null. In either case the surface takes the raw video size
			// instead.
			ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
			params.width = width;
			params.height = height;

			surfaceView.setLayoutParams(params);
		}
	}
}
