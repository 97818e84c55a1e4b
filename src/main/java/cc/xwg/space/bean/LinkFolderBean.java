/*
 * Describes one link folder: id, title, link count, description, subject, timestamps, size and
 * default flag. Title, link count, description and size have setters, so those can be changed on
 * an existing instance, while the id, subject, times and default flag are read-only. Its fields
 * parallel FileFolderBean, with a link count and subject_name where that class has a file count
 * and subject_title.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One link folder of a space.
 */
public class LinkFolderBean implements Serializable {
	private String linkfolder_id;
	private String title;
	/**
	 * Primitive, so an unset count reads 0.
	 */
	private int link_num;
	private String description;
	private String subject_name;
	private String subject_id;
	private String timestamp;
	private String lastopen_at;
	private String fsize;
	private boolean is_default;
	private String modify_at;
	private String create_at;

	public String getLinkfolder_id() {
		return linkfolder_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLink_num() {
		return link_num;
	}

	public void setLink_num(int link_num) {
		this.link_num = link_num;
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

	public String getSubject_id() {
		return subject_id;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getLastopen_at() {
		return lastopen_at;
	}

	public String getFsize() {
		return fsize;
	}

	public void setFsize(String fsize) {
		this.fsize = fsize;
	}

	public boolean isIs_default() {
		return is_default;
	}

	public String getModify_at() {
		return modify_at;
	}

	public String getCreate_at() {
		return create_at;
	}

}
