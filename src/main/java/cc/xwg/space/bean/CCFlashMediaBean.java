package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * A local photo picked for CC flash upload: its path, its uploaded url and whether it is uploaded
 * yet.
 */
public class CCFlashMediaBean implements Serializable {
	/**
	 * path and lastModifiedTime can only be set. url and is_upload are updated once the upload
	 * completes.
	 */
	private String path;
	private String url;
	private boolean is_upload;
	private long lastModifiedTime;

	public void setPath(String path) {
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isIs_upload() {
		return is_upload;
	}

	public void setIs_upload(boolean is_upload) {
		this.is_upload = is_upload;
	}

	public void setLastModifiedTime(long lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
	}

}
