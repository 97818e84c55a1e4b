package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One video in a package.
 */
public class PackageVideoInfo implements Serializable {
	/**
	 * Read-only and null until filled.
	 */
	private String video_thumb;

	public String getVideo_thumb() {
		return video_thumb;
	}

}
