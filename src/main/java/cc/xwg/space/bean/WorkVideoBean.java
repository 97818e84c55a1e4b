/*
 * Describes one work video by thumbnail URL, video URL, file name, id and creation time, all
 * strings read through getters only.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One video of a work.
 */
public class WorkVideoBean implements Serializable {
	private String thumb_url;
	private String video_url;
	private String filename;
	private String video_id;
	private String create_at;

	public String getThumb_url() {
		return thumb_url;
	}

	public String getVideo_url() {
		return video_url;
	}

	public String getFilename() {
		return filename;
	}

	public String getVideo_id() {
		return video_id;
	}

	public String getCreate_at() {
		return create_at;
	}

}
