/*
 * Describes one attached file by URL, extension, title and size, all read through getters only.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One file of a square item.
 */
public class SquareFileInfo implements Serializable {
	private String file_url;
	private String file_ext;
	private String title;
	/**
	 * An int here, while the storage beans keep their sizes as long.
	 */
	private int fsize;

	public String getFile_url() {
		return file_url;
	}

	public String getFile_ext() {
		return file_ext;
	}

	public String getTitle() {
		return title;
	}

	public int getFsize() {
		return fsize;
	}

}
