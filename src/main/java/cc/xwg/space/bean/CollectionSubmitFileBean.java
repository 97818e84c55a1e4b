/*
 * Read-only record of one file submitted to a collection: title, extension, size as a string,
 * modify and create times, and its download url.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One file submitted to a collection.
 */
public class CollectionSubmitFileBean implements Serializable {
	private String title;
	private String ext;
	private String fsize;
	private String modify_at;
	private String create_at;
	private String file_url;

	public String getTitle() {
		return title;
	}

	public String getExt() {
		return ext;
	}

	public String getFsize() {
		return fsize;
	}

	public String getModify_at() {
		return modify_at;
	}

	public String getCreate_at() {
		return create_at;
	}

	public String getFile_url() {
		return file_url;
	}

}
