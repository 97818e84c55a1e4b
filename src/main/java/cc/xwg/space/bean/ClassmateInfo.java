/*
 * Read-only holder for one classmate's face image, name, birthday and ccid, filled from a parsed
 * class-list response.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One classmate in the class list.
 */
public class ClassmateInfo implements Serializable {
	private String faceimg;
	private String name;
	private String birthday;
	private int ccid;

	public String getFaceimg() {
		return faceimg;
	}

	public String getName() {
		return name;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getCcid() {
		return ccid;
	}

}
