package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One photo in a package.
 */
public class PackagePhotoInfo implements Serializable {
	/**
	 * Read-only and null until filled.
	 */
	private String photo_url;

	public String getPhoto_url() {
		return photo_url;
	}

}
