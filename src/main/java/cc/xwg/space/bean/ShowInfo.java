/*
 * Describes one show item and its social state: author details, media and thumbnail urls, text
 * fields, like and comment counts and lists, and follow, collect and like flags; it extends
 * BaseBean. The two static toInfo factories build a fresh instance for publishing from a type,
 * media urls, description, source id, title and, for video, thumbnail urls. Every other field
 * keeps its default, so booleans read false, ints read 0 and references stay null.
 */
package cc.xwg.space.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One show (a photo, video, work, honour, link or file shown to others).
 */
public class ShowInfo extends BaseBean {
	/**
	 * The follow, collect and like flags each have a setter, so a caller can flip them on the same
	 * object without building a new one.
	 */
	private boolean follow;
	private boolean collect;
	private boolean like;
	private String author_faceimg;
	private String author_name;
	private String create_at;
	private int show_type;
	private ArrayList<String> show_urls;
	private String description;
	private ArrayList<String> thumb_urls;
	private String title;
	private String timestamp;
	private String organization;
	private String link_source;
	private String author_grade;
	private String author_school;
	/**
	 * The like count has a setter but the comment count does not, so only likes can be adjusted in
	 * place.
	 */
	private int like_count;
	private int comment_count;
	/**
	 * An int, while show_id and source_id are strings; an unset author id reads 0.
	 */
	private int author_ccid;
	/**
	 * Both lists are returned as stored, without copying, and stay null unless filled from outside
	 * this class.
	 */
	private ArrayList<ActivityLikeUser> like_list;
	private List<CommentBean> comment_list;
	private String show_id;
	private int content_type;
	private int click_count;
	private String file_ext;
	private String source_id;
	private String link;
	private String category;
	private String file_title;

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public boolean isCollect() {
		return collect;
	}

	public void setCollect(boolean collect) {
		this.collect = collect;
	}

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	public String getAuthor_faceimg() {
		return author_faceimg;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public String getCreate_at() {
		return create_at;
	}

	public int getShow_type() {
		return show_type;
	}

	public void setShow_type(int show_type) {
		this.show_type = show_type;
	}

	public ArrayList<String> getShow_urls() {
		return show_urls;
	}

	public void setShow_urls(ArrayList<String> show_urls) {
		this.show_urls = show_urls;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<String> getThumb_urls() {
		return thumb_urls;
	}

	public void setThumb_urls(ArrayList<String> thumb_urls) {
		this.thumb_urls = thumb_urls;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getOrganization() {
		return organization;
	}

	public String getLink_source() {
		return link_source;
	}

	public String getAuthor_grade() {
		return author_grade;
	}

	public String getAuthor_school() {
		return author_school;
	}

	public int getLike_count() {
		return like_count;
	}

	public void setLike_count(int like_count) {
		this.like_count = like_count;
	}

	public int getComment_count() {
		return comment_count;
	}

	public int getAuthor_ccid() {
		return author_ccid;
	}

	public ArrayList<ActivityLikeUser> getLike_list() {
		return like_list;
	}

	public List<CommentBean> getComment_list() {
		return comment_list;
	}

	public String getShow_id() {
		return show_id;
	}

	public void setShow_id(String show_id) {
		this.show_id = show_id;
	}

	public int getContent_type() {
		return content_type;
	}

	public int getClick_count() {
		return click_count;
	}

	public String getFile_ext() {
		return file_ext;
	}

	public String getSource_id() {
		return source_id;
	}

	public void setSource_id(String source_id) {
		this.source_id = source_id;
	}

	public String getLink() {
		return link;
	}

	public String getCategory() {
		return category;
	}

	public String getFile_title() {
		return file_title;
	}

	/**
	 * Builds the info that PublishShow2Activity shows for a honor, work or link being shown:
	 * the media urls, the description, the id of the source and its title.
	 */
	public static ShowInfo toInfo(int show_type, ArrayList<String> show_urls, String description, String source_id, String title) {
		// Only these five fields are set. The like and comment lists stay null and the counts stay
		// 0, so code that shows a built info must handle those empty values.
		ShowInfo info = new ShowInfo();
		info.setShow_type(show_type);
		info.setShow_urls(show_urls);
		info.setDescription(description);
		info.setSource_id(source_id);
		info.setTitle(title);
		return info;
	}

	/**
	 * As above, for a video: thumb_urls are the covers of the videos in show_urls.
	 */
	public static ShowInfo toInfo(int show_type, ArrayList<String> show_urls, String description, String source_id, String title, ArrayList<String> thumb_urls) {
		// Delegates to the five-argument factory so both share one set of assignments, then adds
		// the thumbnails. The lists passed in are stored by reference, so later changes to them
		// show in the info.
		ShowInfo info = toInfo(show_type, show_urls, description, source_id, title);
		info.setThumb_urls(thumb_urls);
		return info;
	}

}
