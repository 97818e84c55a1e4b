// Stand-in for the yixia VCamera recorder SDK's encoder (not served). The real one encodes the
// frames a session recorded into the output video with its native ffmpeg; the stand-in recorder
// records no frames and there is no encoder here, so transcoding answers false and makes no file.
package com.yixia.camera;

import com.yixia.camera.model.MediaObject;

public class FFMpegUtils {

	public static boolean videoTranscoding(MediaObject mediaObject, String outputPath, int width, boolean mute) {
		return false;
	}
}
