/*
 * Holds one shooting date's delivery and import times together with its photo, ordered-photo and
 * album counts, as a serializable object with plain accessors.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class CCFlashAlbumInfoDetailBean implements Serializable {

	/**
	 * Dates are plain strings, and no format is enforced.
	 */
	private String date; //拍摄日期
	private String delivery_at;  //交付时间
	private String last_import_at;  //最后导入时间
	/**
	 * The int counts default to 0 when unset, and nothing here checks that order_photo stays
	 * within photo_count.
	 */
	private int photo_count;  //照片数量
	private int order_photo;  //下单的照片数量
	private int album_count;  //专辑数量

	public int getAlbum_count() {
		return album_count;
	}

	public void setAlbum_count(int album_count) {
		this.album_count = album_count;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDelivery_at() {
		return delivery_at;
	}

	public void setDelivery_at(String delivery_at) {
		this.delivery_at = delivery_at;
	}

	public String getLast_import_at() {
		return last_import_at;
	}

	public void setLast_import_at(String last_import_at) {
		this.last_import_at = last_import_at;
	}

	public int getOrder_photo() {
		return order_photo;
	}

	public void setOrder_photo(int order_photo) {
		this.order_photo = order_photo;
	}

	public int getPhoto_count() {
		return photo_count;
	}

	public void setPhoto_count(int photo_count) {
		this.photo_count = photo_count;
	}
}
