package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class MyRightStorageDetailsBean implements Serializable {
	private String name;
	private String fsize;

	public String getName() {
		return name;
	}

	public String getFsize() {
		return fsize;
	}

}
