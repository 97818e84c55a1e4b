/*
 * Describes one file folder: its title, id, file count, size, description, subject, timestamps and
 * default flag. Title, file count, size and description have setters, so those four can be changed
 * on an existing instance. The subject, ids, times and default flag are read-only here.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One file folder of a space.
 */
public class FileFolderBean implements Serializable {
	private String title;
	private String filefolder_id;
	/**
	 * Primitive count, so an unset value reads 0 rather than null.
	 */
	private int file_num;
	private String fsize;
	private String description;
	private String subject_title;
	private String subject_id;
	private String timestamp;
	private String lastopen_at;
	/**
	 * Read through isIs_default; false when never set.
	 */
	private boolean is_default;
	private String modify_at;
	private String create_at;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFilefolder_id() {
		return filefolder_id;
	}

	public int getFile_num() {
		return file_num;
	}

	public void setFile_num(int file_num) {
		this.file_num = file_num;
	}

	public String getFsize() {
		return fsize;
	}

	public void setFsize(String fsize) {
		this.fsize = fsize;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSubject_title() {
		return subject_title;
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
