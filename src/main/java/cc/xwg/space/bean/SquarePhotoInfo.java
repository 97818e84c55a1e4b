package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One photo of a square item.
 */
public class SquarePhotoInfo implements Serializable {
	/**
	 * The only field; it stays null until filled, as there is no setter.
	 */
	private String photo_url;

	public String getPhoto_url() {
		return photo_url;
	}

}
