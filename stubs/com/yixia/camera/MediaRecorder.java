// Stand-in for the yixia VCamera recorder SDK (not served): the recorder's interface and the
// listeners it reports to.
package com.yixia.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.yixia.camera.model.MediaObject;

public interface MediaRecorder {

	interface OnErrorListener {
		void onVideoError(int what, int extra);

		void onAudioError(int what, String message);
	}

	interface OnPreparedListener {
		void onPrepared();
	}

	void setOnErrorListener(OnErrorListener listener);

	void setOnPreparedListener(OnPreparedListener listener);

	void setVideoBitRate(int bitRate);

	void setSurfaceHolder(SurfaceHolder holder);

	MediaObject setOutputDirectory(String key, String path);

	void prepare();

	void startRecord();

	void stopRecord();

	void release();

	boolean toggleFlashMode();

	void switchCamera();

	boolean autoFocus(Camera.AutoFocusCallback callback);
}
