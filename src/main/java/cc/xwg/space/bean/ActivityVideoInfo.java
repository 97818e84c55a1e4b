/*
 * Describes one video entry as a LitePal DataSupport model, so instances can be saved to and
 * loaded from the local database through LitePal. Besides plain accessors, the static toInfo
 * builds an instance from a ContentInfo. It copies only the fields used to identify and show the
 * video.
 */
package cc.xwg.space.bean;

import cc.xwg.space.ui.netalbum.ContentInfo;
import cc.xwg.space.util.StringUtil;

import org.litepal.crud.DataSupport;

/**
 * As a DataSupport subclass, its fields are mapped to table columns by LitePal, so renaming or
 * retyping a field changes the stored schema.
 */
public class ActivityVideoInfo extends DataSupport {
	/**
	 * Public with no accessors, and toInfo leaves it unset.
	 */
	public String _id;

	private String video_id;

	private String netPhoto_id;

	private String ccid;

	private String album_id;

	private int status;

	private String thumb;

	/**
	 * mobile and privated are ints here, while ActivityInfo keeps them as strings.
	 */
	private int mobile;

	private String media;

	private String media_length;

	private String mediatime;

	private String title;

	private String location_str;

	private String allow_comment;

	private String allow_modify;

	private String allow_delete;

	private String creat_at;

	private String faceimg;

	private String day;

	private String realname;

	private int privated;

	public String getMedia_length() {
		return media_length;
	}

	public void setMedia_length(String media_length) {
		this.media_length = media_length;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getAllow_comment() {
		return allow_comment;
	}

	public void setAllow_comment(String allow_comment) {
		this.allow_comment = allow_comment;
	}

	public String getAllow_modify() {
		return allow_modify;
	}

	public void setAllow_modify(String allow_modify) {
		this.allow_modify = allow_modify;
	}

	public String getAllow_delete() {
		return allow_delete;
	}

	public void setAllow_delete(String allow_delete) {
		this.allow_delete = allow_delete;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public String getNetPhoto_id() {
		return netPhoto_id;
	}

	public void setNetPhoto_id(String netPhoto_id) {
		this.netPhoto_id = netPhoto_id;
	}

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

	public int getMobile() {
		return mobile;
	}

	public void setMobile(int mobile) {
		this.mobile = mobile;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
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

	public String getCreat_at() {
		return creat_at;
	}

	public void setCreat_at(String creat_at) {
		this.creat_at = creat_at;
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

	public int getPrivated() {
		return privated;
	}

	public void setPrivated(int privated) {
		this.privated = privated;
	}

	/**
	 * info must not be null, because its content id is read first. Fields that toInfo does not
	 * touch keep their defaults of null or 0, such as album_id, status, media_length, location_str
	 * and the allow_ flags.
	 */
	public static ActivityVideoInfo toInfo(ContentInfo info) {
		ActivityVideoInfo videoInfo = new ActivityVideoInfo();
		// The video id comes from the content id when StringUtil.isEmpty reports it present, and
		// otherwise falls back to the ContentInfo's own _id.
		if (!StringUtil.isEmpty(info.getContent_id())) {
			videoInfo.setVideo_id(info.getContent_id());
		} else {
			videoInfo.setVideo_id(info._id);
		}
		videoInfo.title = info.getTitle();
		videoInfo.setThumb(info.getThumb());
		// The ContentInfo's video value is stored as media.
		videoInfo.setMedia(info.getVideo());
		videoInfo.setRealname(info.getRealname());
		videoInfo.setFaceimg(info.getFaceimg());
		videoInfo.setCreat_at(info.getCreat_at());
		// Concatenation turns whatever getCcid returns into its string form, because ccid is
		// stored as a String.
		videoInfo.ccid = info.getCcid() + "";
		videoInfo.realname = info.getRealname();
		videoInfo.privated = info.getPrivated();
		return videoInfo;
	}
}
