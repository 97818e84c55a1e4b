package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One file of a work (also built locally for a paragraph upload).
 */
public class WorkFileInfo implements Serializable {
	/**
	 * name and url are public and may be written directly; the private fields below have getters
	 * only.
	 */
	public String name;
	public String url;
	private String fsize;
	private String file_url;
	private String ext;
	private String title;

	public String getName() {
		return name;
	}

	public String getFsize() {
		return fsize;
	}

	public String getFile_url() {
		return file_url;
	}

	public String getExt() {
		return ext;
	}

	public String getTitle() {
		return title;
	}

}
