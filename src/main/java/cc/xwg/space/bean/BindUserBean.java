package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One user bound to a mobile number, offered for binding at registration.
 */
public class BindUserBean implements Serializable {
	/**
	 * Read-only. All three fields come from the parsed response.
	 */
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
