package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One storage right in my rights.
 */
public class MyRightStorageDetailsBean implements Serializable {
	private String name;
	/**
	 * fsize is a long and defaults to 0.
	 */
	private long fsize;

	public String getName() {
		return name;
	}

	public long getFsize() {
		return fsize;
	}

}
