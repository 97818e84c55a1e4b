/*
 * Read-only record of one photo submitted to a collection: thumbnail and full-size urls, its
 * collect_photo_id, file name and creation time.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One photo submitted to a collection.
 */
public class CollectionSubmitPhotoBean implements Serializable {
	private String thumb_url;
	private String photo_url;
	private String collect_photo_id;
	private String filename;
	private String create_at;

	public String getThumb_url() {
		return thumb_url;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public String getCollect_photo_id() {
		return collect_photo_id;
	}

	public String getFilename() {
		return filename;
	}

	public String getCreate_at() {
		return create_at;
	}

}
