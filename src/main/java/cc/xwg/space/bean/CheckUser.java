package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One mobile number checked against the registered users; type says its relation to the current
 * user.
 */
public class CheckUser implements Serializable {
	/**
	 * Read-only. type's values are not checked here.
	 */
	private String mobile;
	private int type;

	public String getMobile() {
		return mobile;
	}

	public int getType() {
		return type;
	}

}
