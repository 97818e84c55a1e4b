/*
 * Holds one storage right by name, a long size and an expiry date kept as an unparsed string.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One storage right detail in my rights.
 */
public class StoragerightDetailBean implements Serializable {
	private String name;
	private long fsize;
	private String expire_date;

	public String getName() {
		return name;
	}

	public long getFsize() {
		return fsize;
	}

	public String getExpire_date() {
		return expire_date;
	}

}
