package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class SquarePhotoInfo implements Serializable {
	private String photo_url;

	public String getPhoto_url() {
		return photo_url;
	}

}
