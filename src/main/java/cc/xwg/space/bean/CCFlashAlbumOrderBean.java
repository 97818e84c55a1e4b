package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One order of a CC flash album, as listed in the order search.
 */
public class CCFlashAlbumOrderBean implements Serializable {
	private String album_start_at;
	private String album_thumb_url;
	private String customer_id;
	/**
	 * photo_count is numeric but price stays a String, so it must be parsed before any arithmetic.
	 */
	private int photo_count;
	private String time;
	private String price;

	public String getAlbum_start_at() {
		return album_start_at;
	}

	public String getAlbum_thumb_url() {
		return album_thumb_url;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public int getPhoto_count() {
		return photo_count;
	}

	public String getTime() {
		return time;
	}

	public String getPrice() {
		return price;
	}

}
