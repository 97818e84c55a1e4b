// Stand-in for the yixia VCamera recorder SDK (com.yixia.camera), which is not served: one
// recording session, kept in its own folder. It holds the parts recorded so far (each from a
// press to a release), the time limit and the path of the encoded video.
package com.yixia.camera.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaObject {

	private final String key;
	private final String outputDirectory;
	private final List<long[]> parts = new ArrayList<long[]>();
	private int maxDuration;

	public MediaObject(String key, String outputDirectory) {
		this.key = key;
		this.outputDirectory = outputDirectory;
	}

	public void setMaxDuration(int maxDuration) {
		this.maxDuration = maxDuration;
	}

	public int getMaxDuration() {
		return maxDuration;
	}

	/** 已录时长（毫秒）：各段之和，正在录的一段算到此刻；不超过最大时长。 */
	public synchronized int getDuration() {
		long total = 0;
		long now = System.currentTimeMillis();
		for (long[] part : parts) {
			total += (part[1] > 0 ? part[1] : now) - part[0];
		}
		if (maxDuration > 0 && total > maxDuration) {
			total = maxDuration;
		}
		return (int) total;
	}

	/** 开始新的一段。 */
	public synchronized void startPart() {
		parts.add(new long[]{System.currentTimeMillis(), 0});
	}

	/** 结束正在录的一段。 */
	public synchronized void stopPart() {
		if (!parts.isEmpty()) {
			long[] last = parts.get(parts.size() - 1);
			if (last[1] == 0) {
				last[1] = System.currentTimeMillis();
			}
		}
	}

	public String getOutputDirectory() {
		return outputDirectory;
	}

	/** 编码后的视频文件路径。 */
	public String getOutputVideoPath() {
		return outputDirectory + File.separator + key + ".mp4";
	}

	/** 删除本次录制的文件夹及其中的文件，已录的段一并清空。 */
	public synchronized void delete() {
		parts.clear();
		deleteRecursively(new File(outputDirectory));
	}

	private static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}
}
