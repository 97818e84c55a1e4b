/*
 * Holds one album record as a LitePal model, since it extends DataSupport, that is also
 * Serializable. It turns its privacy flag into a display label and drawable ids. The three privacy
 * helpers share one rule: privated equal to 0 picks the public variant, and any other value picks
 * the private one. The other members are plain accessors with no checks.
 */
package cc.xwg.space.ui.netalbum;

import cc.xwg.space.R;

import java.io.Serializable;

import org.litepal.crud.DataSupport;
import java.util.List;

public class NetAlbumInfo extends DataSupport implements Serializable{
	private String netAblum_id;
	private String ccid;
	private String creat_at;
	private String modify_at;
	private int content_type;
	/**
	 * Only 0 counts as public in the helpers below; nothing here limits the stored value.
	 */
	private int privated;
	private int allow_modify;
	private int allow_delete;
	/**
	 * Public, so it can be read or set directly as well as through get_id and set_id.
	 */
	public String _id;
	private String title;
	private int photo_num;
	private String thumb;
	private String fsize;
	private String media_time;
	/**
	 * Holds a single string while photos holds a list; nothing here keeps the two in step, so
	 * setting one leaves the other unchanged.
	 */
	private String photoss;
	private List<String>photos;
	
	/**
	 * Returns the public label only when privated is 0, so both 1 and 2 yield the private label.
	 */
	public String getPrivatedStr(){
		if(privated==0){
			return "公开";
		}
		return "私有";
	}
	/**
	 * Uses the same 0 test to pick the large icon; keep it matching the label and the small icon.
	 */
	public int getPrivatedShowIcon(){
		if(privated==0){
			return R.drawable.priva_all_icon;
		}
		return R.drawable.priva_self_icon;
	}
	public int getPrivatedShowSmallIcon(){
		if(privated==0){
			return R.drawable.priva_all_small_icon;
		}
		return R.drawable.priva_self_small_icon;
	}
	
	public String getNetAblum_id() {
		return netAblum_id;
	}
	public void setNetAblum_id(String netAblum_id) {
		this.netAblum_id = netAblum_id;
	}
	public int getContent_type() {
		return content_type;
	}
	public void setContent_type(int content_type) {
		this.content_type = content_type;
	}
	public int getPrivated() {
		return privated;
	}
	public void setPrivated(int privated) {
		this.privated = privated;
	}
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getCcid() {
		return ccid;
	}
	public void setCcid(String ccid) {
		this.ccid = ccid;
	}
	public String getCreat_at() {
		return creat_at;
	}
	public void setCreat_at(String creat_at) {
		this.creat_at = creat_at;
	}
	public String getModify_at() {
		return modify_at;
	}
	public void setModify_at(String modify_at) {
		this.modify_at = modify_at;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getPhoto_num() {
		return photo_num;
	}
	public void setPhoto_num(int photo_num) {
		this.photo_num = photo_num;
	}
	public int getAllow_modify() {
		return allow_modify;
	}
	public void setAllow_modify(int allow_modify) {
		this.allow_modify = allow_modify;
	}
	public int getAllow_delete() {
		return allow_delete;
	}
	public void setAllow_delete(int allow_delete) {
		this.allow_delete = allow_delete;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	
	public String getFsize() {
		return fsize;
	}
	public void setFsize(String fsize) {
		this.fsize = fsize;
	}
	public String getMedia_time() {
		return media_time;
	}
	public void setMedia_time(String media_time) {
		this.media_time = media_time;
	}
	/**
	 * Returns the stored list reference itself, so changes a caller makes to it show up in this
	 * object.
	 */
	public List<String> getPhotos() {
		return photos;
	}
	public void setPhotos(List<String> photos) {
		this.photos = photos;
	}
	
	public String getPhotoss() {
		return photoss;
	}
	public void setPhotoss(String photoss) {
		this.photoss = photoss;
	}
	
	

	
}
