/*
 * Holds what an upload produced: photo, video, thumbnail and file urls, the file name, an item id
 * and a size. All of them are read-only through getters.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One media file uploaded into a resource paragraph.
 */
public class ResourceUploadBean implements Serializable {
	private String photo_url;
	private String filename;
	private String video_url;
	private String thumb_url;
	private String file_url;
	private String item_id;
	/**
	 * A long, so an unset size reads 0 rather than null.
	 */
	private long fsize;

	public String getPhoto_url() {
		return photo_url;
	}

	public String getFilename() {
		return filename;
	}

	public String getVideo_url() {
		return video_url;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public String getFile_url() {
		return file_url;
	}

	public String getItem_id() {
		return item_id;
	}

	public long getFsize() {
		return fsize;
	}

}
