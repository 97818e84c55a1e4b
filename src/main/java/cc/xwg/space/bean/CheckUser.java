package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class CheckUser implements Serializable {
	private String mobile;
	private int type;

	public String getMobile() {
		return mobile;
	}

	public int getType() {
		return type;
	}

}
