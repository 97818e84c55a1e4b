package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One screenshot of a link in a work content.
 */
public class LinkScreenArrBean implements Serializable {
	/**
	 * Only setters exist here.
	 */
	private String url;
	private String size;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSize(String size) {
		this.size = size;
	}

}
