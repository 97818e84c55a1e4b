/*
 * Wraps a single tag name, read through its one getter.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One tag.
 */
public class TagBean implements Serializable {
	private String tag_name;

	public String getTag_name() {
		return tag_name;
	}

}
