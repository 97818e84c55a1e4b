/*
 * Holds one album's listing data as a serializable object. It carries dates, status, photo and
 * order counts, a cover, prices, comment and click counts, message counts, payment switches and a
 * nested MiniProgramBean. Only plain accessors are defined. Nothing here derives one value from
 * another or checks that counts, dates and prices agree.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

public class CCFlashAlbumBean implements Serializable {

	private String album_id;
	/**
	 * All dates are kept as strings in whatever form they arrive in; no parsing or comparison
	 * happens here.
	 */
	private String start_at;   //开始时间
	private String end_at;
	private String expire_at;  //到期时间
	private String delivery_at; //交付时间
	/**
	 * status is a bare int with no named values here, and 0 is also its default when absent.
	 */
	private int status;
	private int photo_count;   //照片数量
	private String thumb_url;  //封面
	/**
	 * Both prices are strings, so any arithmetic on them needs parsing first.
	 */
	private String single_file_price;
	private String single_album_price;
	private int order_photo;
	private int comment_count;
	private int click_count;
	private String name;  //专辑名称
	/**
	 * Serializing this object also serializes mp, so MiniProgramBean must itself be serializable.
	 */
	private MiniProgramBean mp;
	/**
	 * unread_message and message_count are independent counts; nothing here keeps the unread
	 * number at or below the total.
	 */
	private int unread_message;
	private int message_count;
	/**
	 * Both payment switches default to false, so payment stays off unless a source sets them to
	 * true.
	 */
	private boolean allow_file_payment;
	private boolean allow_album_payment;


	public String getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	public String getStart_at() {
		return start_at;
	}

	public void setStart_at(String start_at) {
		this.start_at = start_at;
	}

	public String getEnd_at() {
		return end_at;
	}

	public void setEnd_at(String end_at) {
		this.end_at = end_at;
	}

	public String getExpire_at() {
		return expire_at;
	}

	public void setExpire_at(String expire_at) {
		this.expire_at = expire_at;
	}

	public String getDelivery_at() {
		return delivery_at;
	}

	public void setDelivery_at(String delivery_at) {
		this.delivery_at = delivery_at;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPhoto_count() {
		return photo_count;
	}

	public void setPhoto_count(int photo_count) {
		this.photo_count = photo_count;
	}

	public String getThumb_url() {
		return thumb_url;
	}

	public void setThumb_url(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public String getSingle_file_price() {
		return single_file_price;
	}

	public void setSingle_file_price(String single_file_price) {
		this.single_file_price = single_file_price;
	}

	public String getSingle_album_price() {
		return single_album_price;
	}

	public void setSingle_album_price(String single_album_price) {
		this.single_album_price = single_album_price;
	}

	public int getOrder_photo() {
		return order_photo;
	}

	public void setOrder_photo(int order_photo) {
		this.order_photo = order_photo;
	}


	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	public int getClick_count() {
		return click_count;
	}

	public void setClick_count(int click_count) {
		this.click_count = click_count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public MiniProgramBean getMp() {
		return mp;
	}

	public void setMp(MiniProgramBean mp) {
		this.mp = mp;
	}

	public int getUnread_message() {
		return unread_message;
	}

	public void setUnread_message(int unread_message) {
		this.unread_message = unread_message;
	}

	public int getMessage_count() {
		return message_count;
	}

	public void setMessage_count(int message_count) {
		this.message_count = message_count;
	}

	/**
	 * The boolean getters use the is prefix, as JavaBean conventions expect for boolean
	 * properties.
	 */
	public boolean isAllow_file_payment() {
		return allow_file_payment;
	}

	public void setAllow_file_payment(boolean allow_file_payment) {
		this.allow_file_payment = allow_file_payment;
	}

	public boolean isAllow_album_payment() {
		return allow_album_payment;
	}

	public void setAllow_album_payment(boolean allow_album_payment) {
		this.allow_album_payment = allow_album_payment;
	}
}
