package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * A link parsed by the server: its title, source and image.
 */
public class ResourcesLinkParseBean implements Serializable {
	/**
	 * All three fields are read-only and null until filled.
	 */
	private String title;
	private String source;
	private String image;

	public String getTitle() {
		return title;
	}

	public String getSource() {
		return source;
	}

	public String getImage() {
		return image;
	}

}
