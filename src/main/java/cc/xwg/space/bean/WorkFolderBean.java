/*
 * Holds one work folder: its own id and its subject's id, title, description, a default flag,
 * subject name, thumbnail, size, work count and four time strings. Only title and description have
 * setters, so they are the only fields that can change after the object is filled in.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One work folder of a space.
 */
public class WorkFolderBean implements Serializable {
	private String subject_id;
	private String workfolder_id;
	private String title;
	/**
	 * The only boolean field; its getter is isIs_default, named after the field.
	 */
	private boolean is_default;
	private String description;
	private String subject_name;
	private String timestamp;
	private String thumb;
	private String lastopen_at;
	/**
	 * Size, like work_num, is a string; parse both before comparing or summing them.
	 */
	private String fsize;
	private String modify_at;
	private String create_at;
	private String work_num;

	public String getSubject_id() {
		return subject_id;
	}

	public String getWorkfolder_id() {
		return workfolder_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isIs_default() {
		return is_default;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getThumb() {
		return thumb;
	}

	public String getLastopen_at() {
		return lastopen_at;
	}

	public String getFsize() {
		return fsize;
	}

	public String getModify_at() {
		return modify_at;
	}

	public String getCreate_at() {
		return create_at;
	}

	public String getWork_num() {
		return work_num;
	}

}
