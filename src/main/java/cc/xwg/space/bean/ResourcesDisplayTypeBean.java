package cc.xwg.space.bean;

import java.io.Serializable;

/**
 *
 */
public class ResourcesDisplayTypeBean implements Serializable {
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
