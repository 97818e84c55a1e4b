/*
 * Exposes getters only. Every field keeps its default, null or 0 for fsize, unless it is filled
 * from outside, for example by Java deserialization, which Serializable allows. Serializable also
 * lets an instance travel inside Intent extras and Bundles.
 */
package cc.xwg.space.ui.cloudResources;

import java.io.Serializable;

/**
 * One media item (photo, video or file) of a resource paragraph.
 */
public class ResourcesParagraphMediaBean implements Serializable {
	private String photo_url;
	private String filename;
	private String ext;
	/**
	 * fsize is a primitive long, so an absent size reads as 0 rather than null.
	 */
	private long fsize;
	private String video_url;
	private String thumb_url;
	private String file_url;
	private String title;
	private String item_id;
	private String photo_id;
	private String video_id;
	private String file_id;
	private String thumb;

	public String getPhoto_url() {
		return photo_url;
	}

	public String getFilename() {
		return filename;
	}

	public String getExt() {
		return ext;
	}

	public long getFsize() {
		return fsize;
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

	public String getTitle() {
		return title;
	}

	public String getItem_id() {
		return item_id;
	}

	public String getPhoto_id() {
		return photo_id;
	}

	public String getVideo_id() {
		return video_id;
	}

	public String getFile_id() {
		return file_id;
	}

	public String getThumb() {
		return thumb;
	}

}
