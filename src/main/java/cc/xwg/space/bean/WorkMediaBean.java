package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One media file of a work content.
 */
public class WorkMediaBean implements Serializable {
	/**
	 * Filled through setters only; this class has no getters.
	 */
	private String url;
	private String filename;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

}
