package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class CheckUser implements Serializable {
	private String mobile;
	private String type;

	public String getMobile() {
		return mobile;
	}

	public String getType() {
		return type;
	}

}
