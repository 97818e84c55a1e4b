/*
 * Holds one subject by id, title, size, thumbnail, content count and creation time, all as
 * strings. Id, title and thumb have setters and can be changed after the object exists; size,
 * count and creation time are read-only.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One subject (a theme that folders belong to).
 */
public class SubjectBean implements Serializable {
	private String subject_id;
	private String title;
	/**
	 * Size is a string here, so parse it before doing any arithmetic.
	 */
	private String fsize;
	private String thumb;
	private String content_num;
	private String create_at;

	public String getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFsize() {
		return fsize;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getContent_num() {
		return content_num;
	}

	public String getCreate_at() {
		return create_at;
	}

}
