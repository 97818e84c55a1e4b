/*
 * Describes one file in a folder with its extension, url, id, title, thumbnail, size and creation
 * time. Only the url can be replaced through a setter; the other values have getters alone.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One file in a file folder.
 */
public class FileBean implements Serializable {
	private String file_ext;
	private String file_url;
	private String file_id;
	private String title;
	private String thumb;
	private String fsize;
	private String create_at;

	public String getFile_ext() {
		return file_ext;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public String getFile_id() {
		return file_id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getFsize() {
		return fsize;
	}

	public String getCreate_at() {
		return create_at;
	}

}
