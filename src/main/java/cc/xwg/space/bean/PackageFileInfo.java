/*
 * Holds a packaged file's title and extension, both read-only through getters.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One file in a package.
 */
public class PackageFileInfo implements Serializable {
	private String title;
	private String file_ext;

	public String getTitle() {
		return title;
	}

	public String getFile_ext() {
		return file_ext;
	}

}
