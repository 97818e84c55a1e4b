package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class PackagePhotoInfo implements Serializable {
	private String photo_url;

	public String getPhoto_url() {
		return photo_url;
	}

}
