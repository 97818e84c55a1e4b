// Stand-in for the yixia VCamera recorder SDK (not served). This recorder is a device stand-in:
// there is no camera or microphone behind it, so it records nothing. It still lets the recording
// screen run: prepare() reports ready, a press and release mark a part (so the session's duration
// and progress advance with the time held), and nothing is written, so encoding later finds no
// frames (see FFMpegUtils). Flash, focus and camera switching have no hardware to act on.
package com.yixia.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.yixia.camera.model.MediaObject;
import com.yixia.camera.view.CameraNdkView;

import java.io.File;

public class MediaRecorderFilter implements MediaRecorder {

	private OnErrorListener onErrorListener;
	private OnPreparedListener onPreparedListener;
	private SurfaceHolder surfaceHolder;
	private MediaObject mediaObject;
	private int videoBitRate;
	private String cameraFilter = "";
	private boolean recording;
	private boolean flashOn;
	private boolean frontCamera;

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		this.onErrorListener = listener;
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		this.onPreparedListener = listener;
	}

	@Override
	public void setVideoBitRate(int bitRate) {
		this.videoBitRate = bitRate;
	}

	public void setSurfaceView(CameraNdkView view) {
		this.surfaceHolder = view == null ? null : view.getHolder();
	}

	@Override
	public void setSurfaceHolder(SurfaceHolder holder) {
		this.surfaceHolder = holder;
	}

	/** 建本次录制的文件夹；建不成时返回 null。 */
	@Override
	public MediaObject setOutputDirectory(String key, String path) {
		File dir = new File(path);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		mediaObject = new MediaObject(key, dir.getAbsolutePath());
		return mediaObject;
	}

	/** 滤镜名，空串为无滤镜。 */
	public void setCameraFilter(String filter) {
		this.cameraFilter = filter == null ? "" : filter;
	}

	@Override
	public void prepare() {
		if (onPreparedListener != null) {
			onPreparedListener.onPrepared();
		}
	}

	@Override
	public void startRecord() {
		if (mediaObject != null && !recording) {
			recording = true;
			mediaObject.startPart();
		}
	}

	@Override
	public void stopRecord() {
		if (mediaObject != null && recording) {
			recording = false;
			mediaObject.stopPart();
		}
	}

	@Override
	public void release() {
		stopRecord();
		surfaceHolder = null;
	}

	/** 切换闪光灯状态，返回切换后是否打开。 */
	@Override
	public boolean toggleFlashMode() {
		flashOn = !flashOn;
		return flashOn;
	}

	@Override
	public void switchCamera() {
		frontCamera = !frontCamera;
	}

	/** 没有相机可对焦：返回 false，不回调。 */
	@Override
	public boolean autoFocus(Camera.AutoFocusCallback callback) {
		return false;
	}
}
