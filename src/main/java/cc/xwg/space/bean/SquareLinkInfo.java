/*
 * Describes one link by URL, source, description and title, all strings read through getters only;
 * nothing in the class sets them.
 */
package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One link of a square item.
 */
public class SquareLinkInfo implements Serializable {
	private String link_url;
	private String link_source;
	private String description;
	private String title;

	public String getLink_url() {
		return link_url;
	}

	public String getLink_source() {
		return link_source;
	}

	public String getDescription() {
		return description;
	}

	public String getTitle() {
		return title;
	}

}
