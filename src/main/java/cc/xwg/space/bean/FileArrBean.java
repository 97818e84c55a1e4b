/*
 * Collects a file's url, size, title and extension for a work content through four setters. The
 * class itself offers no getters, so it serves as a value to be filled and passed along.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One file of a work content.
 */
public class FileArrBean implements Serializable {
	private String file_url;
	private String file_size;
	private String file_title;
	private String file_ext;

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}

	public void setFile_title(String file_title) {
		this.file_title = file_title;
	}

	public void setFile_ext(String file_ext) {
		this.file_ext = file_ext;
	}

}
