/*
 * Describes one resources folder with id, name, item count, size and two times. Only the name and
 * count have setters, so those two can be updated on an existing instance.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One cloud resources folder.
 */
public class ResourcesFolderBean implements Serializable {
	private String folder_id;
	private String name;
	private int count;
	/**
	 * Size as a long; an unset value reads 0.
	 */
	private long fsize;
	private String modify_at;
	private String create_at;

	public String getFolder_id() {
		return folder_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getFsize() {
		return fsize;
	}

	public String getModify_at() {
		return modify_at;
	}

	public String getCreate_at() {
		return create_at;
	}

}
