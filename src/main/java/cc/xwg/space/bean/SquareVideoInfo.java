package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One video of a square item.
 */
public class SquareVideoInfo implements Serializable {
	private String video_url;
	/**
	 * video_thumb is separate from video_url; either may be null.
	 */
	private String video_thumb;

	public String getVideo_url() {
		return video_url;
	}

	public String getVideo_thumb() {
		return video_thumb;
	}

}
