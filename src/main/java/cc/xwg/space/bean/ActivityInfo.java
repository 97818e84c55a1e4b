/*
 * Holds one activity post as a serializable data object. It carries identifiers, the author's name
 * and face image, text, photo lists, flags, counts, nested like and comment lists, and a share
 * link. It has no behaviour beyond plain field access, and its getters return the stored
 * references. A list obtained from a getter is therefore the same list this object keeps. Many
 * values that read like numbers or flags, such as comment_num, like_num, is_like and the allow_
 * fields, are kept as strings, so callers must compare or parse them.
 */
package cc.xwg.space.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the shape of the class. Adding,
 * removing or retyping a field changes that value, and copies serialized earlier then fail to
 * load.
 */
public class ActivityInfo implements Serializable {
	/**
	 * Public and without accessors, unlike the other fields, so it is read and written directly.
	 */
	public String _id;
	private String video;

	private String faceimg;
	private String realname;

	private String activity_id;

	private String ccid;

	private String type;

	/**
	 * Stored as an int, unlike most flags here, so it is 0 until set.
	 */
	private int can_follow;

	private String title;

	private String content;

	/**
	 * photo and photo_desc are separate lists; nothing here keeps their lengths or their order in
	 * step.
	 */
	private List<String> photo;

	private List<String> photo_desc;

	private String source;

	/**
	 * A String here, while the field of the same name in ActivityVideoInfo is an int.
	 */
	private String privated;

	private String mobile;

	private String location_str;

	private String source_id;

	private String creat_at;

	private String allow_comment;

	private String allow_modify;

	private String allow_delete;

	private String comment_num;

	private String like_num;

	private String is_like;

	/**
	 * post_type is an int and defaults to 0 when unset.
	 */
	private int post_type;

	private String attach_file;

	private String modify_at;

	private String thumb;

	private String summary;

	/**
	 * Serializing an instance also serializes these nested lists, so the list classes and their
	 * ActivityLikeUser and CommentBean elements must be serializable as well.
	 */
	private List<ActivityLikeUser> like_list;

	private List<CommentBean> comment_list;
	private String share_url;
	/**
	 * A single string kept apart from the photo list; the two can be set independently.
	 */
	private String photos;
	private String main_type;
	private String grade;
	/**
	 * An int id held apart from the string _id and activity_id; it defaults to 0 when absent.
	 */
	private int id;

	public int getCan_follow() {
		return can_follow;
	}

	public void setCan_follow(int can_follow) {
		this.can_follow = can_follow;
	}

	public List<String> getPhoto_desc() {
		return photo_desc;
	}

	public void setPhoto_desc(List<String> photo_desc) {
		this.photo_desc = photo_desc;
	}

	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}

	public String getCcid() {
		return ccid;
	}

	public void setCcid(String ccid) {
		this.ccid = ccid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getPhoto() {
		return photo;
	}

	public void setPhoto(List<String> photo) {
		this.photo = photo;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPrivated() {
		return privated;
	}

	public void setPrivated(String privated) {
		this.privated = privated;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLocation_str() {
		return location_str;
	}

	public void setLocation_str(String location_str) {
		this.location_str = location_str;
	}

	public String getSource_id() {
		return source_id;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	public String getCreat_at() {
		return creat_at;
	}

	public void setCreat_at(String creat_at) {
		this.creat_at = creat_at;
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

	public String getFaceimg() {
		return faceimg;
	}

	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getLike_num() {
		return like_num;
	}

	public void setLike_num(String like_num) {
		this.like_num = like_num;
	}

	public void setPost_type(int post_type) {
		this.post_type = post_type;
	}

	public void setAttach_file(String attach_file) {
		this.attach_file = attach_file;
	}

	public void setModify_at(String modify_at) {
		this.modify_at = modify_at;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public int getPost_type() {
		return post_type;
	}

	public String getAttach_file() {
		return attach_file;
	}

	public String getModify_at() {
		return modify_at;
	}

	public String getThumb() {
		return thumb;
	}

	public String getSummary() {
		return summary;
	}

	public String getMain_type() {
		return main_type;
	}

	public void setMain_type(String main_type) {
		this.main_type = main_type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhotos() {
		return photos;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	/**
	 * Returns the stored list itself, or null if it was never set, so callers need a null check
	 * before iterating.
	 */
	public List<ActivityLikeUser> getLike_list() {
		return like_list;
	}

	public void setLike_list(List<ActivityLikeUser> like_list) {
		this.like_list = like_list;
	}

	public List<CommentBean> getComment_list() {
		return comment_list;
	}

	public void setComment_list(List<CommentBean> comment_list) {
		this.comment_list = comment_list;
	}
}
