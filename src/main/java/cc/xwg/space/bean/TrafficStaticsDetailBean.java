package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class TrafficStaticsDetailBean implements Serializable {
	private int type;
	private String fsize;

	public int getType() {
		return type;
	}

	public String getFsize() {
		return fsize;
	}

}
