/*
 * Serializable holder for a package entry: its name, item ids, type, count, size total and expiry
 * time. A second group of flash_transfer fields holds an item id, a package id, and share, QR code
 * and poster URLs. Every field is private and reached only through a getter and setter pair.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class FlashBean implements Serializable {

	private String name;
	private String square_item_id;
	private String activity_item_id;
	private String type;
	/**
	 * total is an int count, while fsize is a long size total.
	 */
	private int total;
	private long fsize;
	/**
	 * expire_time is kept as a string, so any time comparison needs parsing first.
	 */
	private String expire_time;

	/**
	 * The accessors for this later group are declared before those of the earlier fields, except
	 * for the poster URL accessors, which come last.
	 */
	private String flash_transfer_item_id;
	private String package_id;
	private String flash_transfer_share_url;//转码之后发布到cc app的地址
	/**
	 * The QR code and poster URLs are stored separately from the share URL, and nothing here
	 * derives one from another.
	 */
	private String flash_transfer_qrcode_url;
	private String flash_transfer_poster_url;

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	public String getFlash_transfer_item_id() {
		return flash_transfer_item_id;
	}

	public void setFlash_transfer_item_id(String flash_transfer_item_id) {
		this.flash_transfer_item_id = flash_transfer_item_id;
	}

	public String getFlash_transfer_share_url() {
		return flash_transfer_share_url;
	}

	public void setFlash_transfer_share_url(String flash_transfer_share_url) {
		this.flash_transfer_share_url = flash_transfer_share_url;
	}

	public String getFlash_transfer_qrcode_url() {
		return flash_transfer_qrcode_url;
	}

	public void setFlash_transfer_qrcode_url(String flash_transfer_qrcode_url) {
		this.flash_transfer_qrcode_url = flash_transfer_qrcode_url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSquare_item_id() {
		return square_item_id;
	}

	public void setSquare_item_id(String square_item_id) {
		this.square_item_id = square_item_id;
	}

	public String getActivity_item_id() {
		return activity_item_id;
	}

	public void setActivity_item_id(String activity_item_id) {
		this.activity_item_id = activity_item_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public long getFsize() {
		return fsize;
	}

	public void setFsize(long fsize) {
		this.fsize = fsize;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public String getFlash_transfer_poster_url() {
		return flash_transfer_poster_url;
	}

	public void setFlash_transfer_poster_url(String flash_transfer_poster_url) {
		this.flash_transfer_poster_url = flash_transfer_poster_url;
	}
}
