/*
 * Read-only record of one video submitted to a collection: thumbnail and video urls, its
 * collect_video_id, creation time and file name.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One video submitted to a collection.
 */
public class CollectionSubmitVideoBean implements Serializable {
	private String thumb_url;
	private String video_url;
	private String collect_video_id;
	private String create_at;
	private String filename;

	public String getThumb_url() {
		return thumb_url;
	}

	public String getVideo_url() {
		return video_url;
	}

	public String getCollect_video_id() {
		return collect_video_id;
	}

	public String getCreate_at() {
		return create_at;
	}

	public String getFilename() {
		return filename;
	}

}
