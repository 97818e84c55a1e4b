/*
 * Describes one switchable user: suid, current flag, avatar, name, school oid and ccid. The
 * current flag, avatar and name can be changed; suid, school oid and ccid have getters only.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One of the users bound to this device, that the user can switch among.
 */
public class MutiUser implements Serializable {
	private String suid;
	private boolean isCurrent;
	/**
	 * Protected, so subclasses and classes in this package can also read and write these two
	 * fields directly.
	 */
	protected String faceimg;
	protected String name;
	private int school_oid;
	private String ccid;

	public String getSuid() {
		return suid;
	}

	public boolean getIsCurrent() {
		return isCurrent;
	}

	public void setIsCurrent(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}

	public String getFaceimg() {
		return faceimg;
	}

	public void setFaceimg(String faceimg) {
		this.faceimg = faceimg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSchool_oid() {
		return school_oid;
	}

	public String getCcid() {
		return ccid;
	}

}
