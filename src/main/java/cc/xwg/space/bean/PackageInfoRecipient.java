/*
 * Holds a recipient's name and whether they are a friend, both read-only.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One recipient of a package.
 */
public class PackageInfoRecipient implements Serializable {
	private String name;
	private boolean is_friend;

	public String getName() {
		return name;
	}

	public boolean isIs_friend() {
		return is_friend;
	}

}
