package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class BindUserBean implements Serializable {
	private String name;
	private String suid;
	private String faceimg;

	public String getName() {
		return name;
	}

	public String getSuid() {
		return suid;
	}

	public String getFaceimg() {
		return faceimg;
	}

}
