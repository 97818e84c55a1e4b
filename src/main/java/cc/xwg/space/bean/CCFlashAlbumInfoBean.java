/*
 * Holds import and shooting summary data for one album as a serializable object, together with a
 * list of per-date detail beans. Only plain accessors exist.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CCFlashAlbumInfoBean implements Serializable{

	private String suid; //专辑号
	private String last_import_at;  //最后导入时间
	private int photo_count; //照片数量
	/**
	 * Stored apart from shoot_date_list; nothing here keeps this count equal to the list's size.
	 */
	private int shoot_date_count; //拍摄日期数量
	/**
	 * Declared as ArrayList rather than List, so callers must pass that concrete class.
	 */
	private ArrayList<String> shoot_date_list; //拍摄日期数组
	private String delivery_at;  //专辑交付日期
	/**
	 * Returned as the stored reference or null; serializing this object also serializes each
	 * detail bean.
	 */
	private List<CCFlashAlbumInfoDetailBean> details;

	public String getSuid() {
		return suid;
	}

	public void setSuid(String suid) {
		this.suid = suid;
	}

	public String getLast_import_at() {
		return last_import_at;
	}

	public void setLast_import_at(String last_import_at) {
		this.last_import_at = last_import_at;
	}

	public int getPhoto_count() {
		return photo_count;
	}

	public void setPhoto_count(int photo_count) {
		this.photo_count = photo_count;
	}

	public int getShoot_date_count() {
		return shoot_date_count;
	}

	public void setShoot_date_count(int shoot_date_count) {
		this.shoot_date_count = shoot_date_count;
	}

	public ArrayList<String> getShoot_date_list() {
		return shoot_date_list;
	}

	public void setShoot_date_list(ArrayList<String> shoot_date_list) {
		this.shoot_date_list = shoot_date_list;
	}

	public String getDelivery_at() {
		return delivery_at;
	}

	public void setDelivery_at(String delivery_at) {
		this.delivery_at = delivery_at;
	}

	public List<CCFlashAlbumInfoDetailBean> getDetails() {
		return details;
	}

	public void setDetails(List<CCFlashAlbumInfoDetailBean> details) {
		this.details = details;
	}
}
