/*
 * Holds a title, user name, path and two type fields, each with its own getter and setter.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * A WeChat mini program to open: user name, path and type.
 */
public class MiniProgramBean implements Serializable {
	private String title;
	private String userName;
	private String path;
	/**
	 * miniProgramType and miniprogramType are separate fields that differ only in letter case.
	 * Setting one never changes the other, so code must read the same spelling it writes.
	 */
	private int miniProgramType;
	private int miniprogramType;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getMiniProgramType() {
		return miniProgramType;
	}

	public void setMiniProgramType(int miniProgramType) {
		this.miniProgramType = miniProgramType;
	}

	public int getMiniprogramType() {
		return miniprogramType;
	}

	public void setMiniprogramType(int miniprogramType) {
		this.miniprogramType = miniprogramType;
	}

}
