/*
 * Holds one photo record of a network album as plain fields with a getter and setter for each,
 * with no logic, checks or conversions. Most values are kept as strings, including times and size,
 * while mobile and is_mark are ints. It implements Serializable, and every field is a String or an
 * int, so instances can go through Java serialization as they are.
 */
package cc.xwg.space.ui.netalbum;

import java.io.Serializable;

public class NetPhoto implements Serializable{

	/**
	 * Kept apart from photo_id; neither accessor pair reads or writes the other field.
	 */
	private String netPhoto_id;
	
	public String getNetPhoto_id() {
		return netPhoto_id;
	}

	public void setNetPhoto_id(String netPhoto_id) {
		this.netPhoto_id = netPhoto_id;
	}

	private String ccid;
	
	private String album_id;
	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	/**
	 * The field it returns is declared further down. Java allows fields after the methods that use
	 * them.
	 */
	public int getMobile() {
		return mobile;
	}

	public void setMobile(int mobile) {
		this.mobile = mobile;
	}

	public String getMediatime() {
		return mediatime;
	}

	public void setMediatime(String mediatime) {
		this.mediatime = mediatime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLocation_str() {
		return location_str;
	}

	public void setLocation_str(String location_str) {
		this.location_str = location_str;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getCreate_at() {
		return create_at;
	}

	public void setCreate_at(String create_at) {
		this.create_at = create_at;
	}

	public String getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}

	public String getPhoto_url() {
		return photo_url;
	}

	public void setPhoto_url(String photo_url) {
		this.photo_url = photo_url;
	}

	/**
	 * Stored as a raw int with no range check, so any value set here is returned unchanged.
	 */
	public int getIs_mark() {
		return is_mark;
	}

	public void setIs_mark(int is_mark) {
		this.is_mark = is_mark;
	}

	/**
	 * The file size stays a string; callers must parse it before doing any arithmetic.
	 */
	public String getFsize() {
		return fsize;
	}

	public void setFsize(String fsize) {
		this.fsize = fsize;
	}

	public String getTag_name() {
		return tag_name;
	}

	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}

	private int mobile;
	
	private String mediatime;
	
	private String title;
	
	private String location_str;//位置

	
	private String faceimg;//头像
	
	private String day;//日期
	
	private String realname;
	
	private String create_at;
	
	/**
	 * Unlike the other fields this one is public, so code can change it directly without going
	 * through setPhoto_id.
	 */
	public String photo_id;
	
	private String photo_url;
	
	/**
	 * This field and create_at and modify_at are plain strings. Nothing here parses or orders
	 * them.
	 */
	private String timestamp;
	
	
	
	

	private int is_mark;
	
	private String fsize;
	
	private String tag_name;

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getModify_at() {
		return modify_at;
	}

	public void setModify_at(String modify_at) {
		this.modify_at = modify_at;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}


	private String modify_at;
	
	/**
	 * Holds its own string next to photo_url; no method here derives one from the other.
	 */
	private String thumb;
	
	private String filename;
	
}
