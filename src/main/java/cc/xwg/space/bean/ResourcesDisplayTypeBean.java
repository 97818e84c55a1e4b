package cc.xwg.space.bean;

import java.io.Serializable;

/**
 * One display type of a resource paragraph: value is the display_type sent to the server.
 */
public class ResourcesDisplayTypeBean implements Serializable {
	/**
	 * value defaults to 0 when not filled.
	 */
	private int value;
	private String name;
	private String description;

	public int getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

}
