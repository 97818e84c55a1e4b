/*
 * Holds a packaged link's title and source, both read-only through getters.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One link in a package.
 */
public class PackageLinkInfo implements Serializable {
	private String title;
	private String link_source;

	public String getTitle() {
		return title;
	}

	public String getLink_source() {
		return link_source;
	}

}
